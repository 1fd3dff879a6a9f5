// Stand-in for the Mobile Ads SDK's string helper.
package com.google.android.gms.internal.ads;

public final class ra3 {
    private ra3() {
    }

    /** True for a null or empty string. */
    public static boolean d(String s) {
        return s == null || s.isEmpty();
    }
}
