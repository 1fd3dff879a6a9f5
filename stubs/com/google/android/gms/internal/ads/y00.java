// Stand-in for the Mobile Ads SDK's "Custom Tabs connected" callback.
package com.google.android.gms.internal.ads;

public interface y00 {
    void zza();
}
