// Stand-in for the Mobile Ads SDK's request success listener.
package com.google.android.gms.internal.ads;

public interface s9 {
    void a(String response);
}
