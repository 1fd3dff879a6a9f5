/*
 * Copies one stored flag into AdManager's static disabled switch.
 */
package app.ads;

import android.content.Context;

/**
 * Reads the ad configuration from the "ad_config" preferences: "disabled" turns the ad helpers off.
 */
final class ConfigLoader {
    static final String PREFS = "ad_config";

    private ConfigLoader() {
    }

    static void load(Context context) {
        // A missing key reads as false, so ads stay on until "disabled" is stored as true.
        AdManager.setDisabled(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("disabled", false));
    }
}
