// Stand-in for the Mobile Ads SDK's request error.
package com.google.android.gms.internal.ads;

public class w9 extends Exception {
    public w9(Throwable cause) {
        super(cause);
    }
}
