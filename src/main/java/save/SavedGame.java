/*
 * Stores one match in the shared preferences under fixed "save_" keys, one key per value, each
 * written and flushed on its own. reset removes all the keys together, which is why its key list
 * has to match the setters' keys.
 */
package save;

import com.badlogic.gdx.Preferences;

import storage.GamePrefs;

/**
 * The saved match: the player's, the rival's and the desk's stones (JSON arrays of StoneRecord),
 * the board's scale, position and row count, and whose turn it is ("player" or "rival").
 */
public class SavedGame {

    /**
     * Fetched again on every call instead of kept in a field.
     */
    private static Preferences prefs() {
        return GamePrefs.prefs();
    }

    /** The player's stones, or null when no match is saved. */
    public static String getPlayerStones() {
        // The null default is the sign that no match is saved, because reset removes this key.
        return prefs().getString("save_player", null);
    }

    public static void setPlayerStones(String json) {
        // Each setter flushes at once, so saving a whole match costs one disk write per value.
        prefs().putString("save_player", json).flush();
    }

    public static String getRivalStones() {
        return prefs().getString("save_rival", null);
    }

    public static void setRivalStones(String json) {
        prefs().putString("save_rival", json).flush();
    }

    public static String getDeskStones() {
        return prefs().getString("save_desk", null);
    }

    public static void setDeskStones(String json) {
        prefs().putString("save_desk", json).flush();
    }

    public static float getBoardScale() {
        // Defaults to 1 when no scale was saved.
        return prefs().getFloat("save_scale", 1f);
    }

    public static void setBoardScale(float scale) {
        prefs().putFloat("save_scale", scale).flush();
    }

    public static void setBoardX(float x) {
        prefs().putFloat("save_x", x).flush();
    }

    public static void setBoardY(float y) {
        prefs().putFloat("save_y", y).flush();
    }

    public static int getRowCount() {
        // Defaults to 0 rows when nothing was saved.
        return prefs().getInteger("save_rows", 0);
    }

    public static void setRowCount(int rows) {
        prefs().putInteger("save_rows", rows).flush();
    }

    /** Whose turn it is: "player" or "rival". */
    public static String getTurn() {
        // Defaults to "player" when no turn was saved.
        return prefs().getString("save_turn", "player");
    }

    public static void setTurn(String turn) {
        prefs().putString("save_turn", turn).flush();
    }

    /** Removes the saved match. */
    public static void reset() {
        Preferences prefs = prefs();
        // A key that a setter writes but that is missing from this list would survive the reset.
        for (String key : new String[] {"save_player", "save_rival", "save_desk", "save_scale", "save_x", "save_y", "save_rows", "save_turn"}) {
            prefs.remove(key);
        }
        // One flush after all removals, so the keys leave the file in a single write.
        prefs.flush();
    }

    public static void flush() {
        prefs().flush();
    }
}
