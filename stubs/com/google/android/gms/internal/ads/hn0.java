// Stand-in for the Mobile Ads SDK's network debug logger: a switch, and response bodies written
// through android.util.Log while it is on.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class hn0 {
    private static volatile boolean enabled;

    /** Turns the debug logging of ad traffic on or off. */
    public static void j(boolean on) {
        enabled = on;
    }

    public static boolean i() {
        return enabled;
    }

    /** Logs a response body while debug logging is on. */
    public void g(String response) {
        if (enabled) {
            Log.d(in0.TAG, "Response: " + response);
        }
    }
}
