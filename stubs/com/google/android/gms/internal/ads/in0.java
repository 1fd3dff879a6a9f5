// Stand-in for the Mobile Ads SDK's logger: writes through android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class in0 {
    static final String TAG = "Ads";

    private in0() {
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void g(String message) {
        Log.i(TAG, message);
    }
}
