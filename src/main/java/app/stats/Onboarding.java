/*
 * Keeps one flag in the shared game preferences, under "first_win_shown", that starts false and is
 * written to disk as soon as it is set.
 */
package app.stats;

import storage.GamePrefs;

/** Whether the first win has been celebrated. */
public class Onboarding {

    public static boolean isShown() {
        return GamePrefs.prefs().getBoolean("first_win_shown", false);
    }

    public static void setShown(boolean shown) {
        GamePrefs.prefs().putBoolean("first_win_shown", shown).flush();
    }
}
