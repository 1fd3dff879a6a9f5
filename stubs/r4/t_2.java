// Stand-in for the Mobile Ads SDK's registry of shared objects: the app's AdManager and an error
// reporter that logs through android.util.Log.
package r4;

import android.util.Log;

import app.ads.AdManager;

public final class t_2 {
    private static final Reporter reporter = new Reporter();

    /** Reports caught errors. */
    public static final class Reporter {
        public void t(Throwable error, String where) {
            Log.w("Ads", "Reported error in " + where, error);
        }
    }

    public static AdManager r() {
        return AdManager.getInstance();
    }

    public static Reporter q() {
        return reporter;
    }
}
