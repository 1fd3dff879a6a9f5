/*
 * Reads and writes options in one libGDX preferences file. Each setter writes and flushes, then
 * copies the value into the matching Settings field. Some getters also fill Settings as a side
 * effect: getTileTheme loads the owned tiles, and getTargetScore loads both targets.
 */
package storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;

import app.stats.GameStats;
import config.Settings;
import shop.Items;

/**
 * The player's options, kept in the game's one preferences file. Setters write at once and keep
 * Settings current.
 */
public class GamePrefs {

    /** The preferences file of all the game's data; LocaleManager reads its "locale" key. */
    public static final String NAME = "DominoOnline";

    /**
     * Every method goes through this, so all the game's data lands in the file named NAME.
     */
    public static Preferences prefs() {
        return Gdx.app.getPreferences(NAME);
    }

    /** The selected tile theme. Also reads the owned tiles into Settings. */
    public static String getTileTheme() {
        // Side effect: every call reloads the owned tiles from GameStats into Settings.
        Settings.ownedTiles = GameStats.getOwned();
        // Defaults to the first Piece, the same default Settings.tileTheme starts with.
        return prefs().getString("tile", Items.Piece.values()[0].name());
    }

    public static void setTile(String pieceName) {
        prefs().putString("tile", pieceName).flush();
        // Settings is updated only after the write, so it only shows a value that has been stored.
        Settings.tileTheme = pieceName;
    }

    public static boolean isSoundOff() {
        return prefs().getBoolean("sound_off", false);
    }

    /** Stores the sound state, which Settings.soundOff shows afterwards, and stops or restarts the screen's music. */
    public static void setSoundOff(boolean off, Screen screen) {
        prefs().putBoolean("sound_off", off).flush();
        Settings.soundOff = off;
        // Sound is switched through the given screen's pause and resume; the screen must not be
        // null.
        if (off) screen.pause();
        else screen.resume();
    }

    public static boolean isMusicOff() {
        return prefs().getBoolean("music_off", false);
    }

    public static boolean isVibrationOff() {
        return prefs().getBoolean("vibration_off", false);
    }

    /** True until the consent request has been made. */
    public static boolean isConsentRequired() {
        // The stored flag records that the request was made, so it is negated here: a missing key
        // gives true.
        return !prefs().getBoolean("consent_requested", false);
    }

    public static void setConsentRequested(boolean requested) {
        prefs().putBoolean("consent_requested", requested).flush();
    }

    /** Reads both target scores into Settings and returns the one of the other modes. */
    public static int getTargetScore() {
        // The defaults 75 and 50 match the starting values in Settings.
        Settings.allFiveTarget = prefs().getInteger("target_all_five", 75);
        Settings.otherTarget = prefs().getInteger("target_other", 50);
        return Settings.otherTarget;
    }

    public static void setAllFiveTarget(int target) {
        prefs().putInteger("target_all_five", target).flush();
        Settings.allFiveTarget = target;
    }

    public static void setOtherTarget(int target) {
        prefs().putInteger("target_other", target).flush();
        Settings.otherTarget = target;
    }

    public static int getPlayerCount() {
        return prefs().getInteger("player_count", 2);
    }

    public static float getGameSpeed() {
        return prefs().getFloat("game_speed", 1f);
    }

    public static int getDifficulty() {
        return prefs().getInteger("difficulty", 1);
    }

    /** The table background, the name of an image/game_bg file. */
    public static String getTableTheme() {
        // Defaults to "0" when no table theme is saved.
        return prefs().getString("table_theme", "0");
    }

    /** The saved language code, or null when none is saved. */
    public static String getLanguage() {
        // The same "locale" key that LocaleManager reads, and null when it is not set.
        return prefs().getString("locale", null);
    }
}
