/*
 * Stores the player's profile and result counts in GamePrefs preferences and mirrors part of them
 * into Settings. Every setter writes and flushes at once, then updates the matching Settings
 * field, so the stored and in-memory values agree after each call. Result counts go through add,
 * and the rate methods turn those counts into whole percentages.
 */
package app.stats;

import com.badlogic.gdx.Preferences;

import config.Settings;
import shop.Items;
import storage.GamePrefs;

/**
 * The player's data: coins, name, avatar, level and points, owned tiles and the results, in
 * total and per mode. Setters write at once and keep the player in Settings current.
 */
public class GameStats {

    private static Preferences prefs() {
        return GamePrefs.prefs();
    }

    public static int getCoins() {
        // A player with no stored coins starts with 1000.
        return prefs().getInteger("coins", 1000);
    }

    public static void setCoins(int coins) {
        prefs().putInteger("coins", coins).flush();
        Settings.player.setCoins(coins);
    }

    public static String getName() {
        return prefs().getString("name", "Player");
    }

    public static void setName(String name) {
        prefs().putString("name", name).flush();
        Settings.player.setName(name);
    }

    /** The avatar, an Items.Skin name. */
    public static String getAvatar() {
        // Defaults to the first Skin constant, so reordering Items.Skin changes the default
        // avatar.
        return prefs().getString("avatar", Items.Skin.values()[0].name());
    }

    public static void setSkin(String skin) {
        prefs().putString("avatar", skin).flush();
        Settings.player.setAvatar(skin);
    }

    /** The level. Also reads the level's bounds and the points into Settings. */
    public static int getLevel() {
        // Call this before reading levelStartPoints, levelEndPoints or playerPoints from Settings,
        // since it is what loads them. A new player gets bounds of 0 and 10 and level 1.
        Settings.levelStartPoints = prefs().getLong("level_start", 0);
        Settings.levelEndPoints = prefs().getLong("level_end", 10);
        Settings.playerPoints = getPoints();
        return prefs().getInteger("level", 1);
    }

    public static void setLevel(int level) {
        prefs().putInteger("level", level).flush();
        Settings.player.setLevel(level);
    }

    public static long getPoints() {
        return prefs().getLong("points", 0);
    }

    public static void setPoints(long points) {
        prefs().putLong("points", points).flush();
        Settings.playerPoints = points;
    }

    public static void setLevelStart(long points) {
        prefs().putLong("level_start", points).flush();
        Settings.levelStartPoints = points;
    }

    public static void setLevelEnd(long points) {
        prefs().putLong("level_end", points).flush();
        Settings.levelEndPoints = points;
    }

    /** Comma-separated ids of the player's friends. */
    public static String getFriendIds() {
        return prefs().getString("friends", "");
    }

    /** The tile themes the player owns. */
    public static String[] getOwned() {
        String owned = prefs().getString("owned", "");
        // Splitting an empty string would give one empty entry, so an empty store maps to an empty
        // array; "a,b" gives two entries.
        return owned.isEmpty() ? new String[0] : owned.split(",");
    }

    public static void addOwned(String tileName) {
        String owned = prefs().getString("owned", "");
        // Appends without a duplicate check: owned "a" plus "b" stores "a,b". Names must not
        // contain commas, because getOwned splits on them.
        prefs().putString("owned", owned.isEmpty() ? tileName : owned + "," + tileName).flush();
        // Read back from the store so Settings.ownedTiles matches what was written.
        Settings.ownedTiles = getOwned();
    }

    /**
     * Calls that bracket the recording of a finished game's result; each count below is stored
     * as it is made, so they keep nothing.
     */
    public static void reset() {
    }

    public static void setWon() {
        add("won");
    }

    public static void setLost() {
        add("lost");
    }

    public static void clearPending() {
    }

    public static void setClassicMode() {
    }

    public static void setAllFiveMode() {
    }

    public static void setBlockMode() {
    }

    public static void addClassicWin() {
        add("classic_won");
    }

    public static void addClassicLoss() {
        add("classic_lost");
    }

    public static void addAllFiveWin() {
        add("all_five_won");
    }

    public static void addAllFiveLoss() {
        add("all_five_lost");
    }

    public static void addBlockWin() {
        add("block_won");
    }

    public static void addBlockLoss() {
        add("block_lost");
    }

    /** Counts a game played in the mode. */
    public static void finishClassic() {
        add("classic_played");
    }

    public static void finishAllFive() {
        add("all_five_played");
    }

    public static void finishBlock() {
        add("block_played");
    }

    public static int getTotalWon() {
        return get("won");
    }

    public static int getTotalLost() {
        return get("lost");
    }

    public static int getTotalPlayed() {
        // Counts only games recorded through setWon or setLost, not the per-mode played counters.
        return getTotalWon() + getTotalLost();
    }

    /** Percentage of the games won, 0 when none was played. */
    public static int getTotalWinRate() {
        return rate(getTotalWon(), getTotalPlayed());
    }

    public static int getClassicPlayed() { return get("classic_played"); }
    public static int getClassicWon() { return get("classic_won"); }
    public static int getClassicLost() { return get("classic_lost"); }
    /**
     * Per-mode rates divide by the mode's played counter, which finishClassic and its siblings
     * raise, while the total rate divides by won plus lost.
     */
    public static int getClassicWinRate() { return rate(getClassicWon(), getClassicPlayed()); }

    public static int getAllFivePlayed() { return get("all_five_played"); }
    public static int getAllFiveWon() { return get("all_five_won"); }
    public static int getAllFiveLost() { return get("all_five_lost"); }
    public static int getAllFiveWinRate() { return rate(getAllFiveWon(), getAllFivePlayed()); }

    public static int getBlockPlayed() { return get("block_played"); }
    public static int getBlockWon() { return get("block_won"); }
    public static int getBlockLost() { return get("block_lost"); }
    public static int getBlockWinRate() { return rate(getBlockWon(), getBlockPlayed()); }

    private static int get(String key) {
        return prefs().getInteger(key, 0);
    }

    private static void add(String key) {
        // Reads the count, adds one and flushes, so each result is written out as soon as it is
        // counted.
        prefs().putInteger(key, get(key) + 1).flush();
    }

    private static int rate(int won, int played) {
        // Integer division rounds down: 2 won of 3 played gives 66. Zero played gives 0 instead of
        // dividing by zero.
        return played == 0 ? 0 : won * 100 / played;
    }
}
