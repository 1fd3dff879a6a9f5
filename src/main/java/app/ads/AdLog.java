/*
 * Sends ad messages to Android's log at info level under the tag "Ads".
 */
package app.ads;

import android.util.Log;

final class AdLog {
    private AdLog() {
    }

    static void log(String message) {
        Log.i("Ads", message);
    }
}
