// Stand-in for the Mobile Ads SDK's request error listener.
package com.google.android.gms.internal.ads;

public interface r9 {
    void a(w9 error);
}
