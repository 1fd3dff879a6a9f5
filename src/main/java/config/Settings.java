/*
 * Holds static fields that every screen reads and writes directly, with no locking. GamePrefs
 * getters and setters fill and update several of them from the preferences file, so the fields
 * reflect saved data only after those calls have run.
 */
package config;

import com.badlogic.gdx.Gdx;

import game.stone.Pile;
import shop.Items;

/**
 * The game's state shared by all screens: build information from the LaunchConfig, the options
 * and the player's data read from the preferences at load, kept current by their setters.
 */
public class Settings {

    public static String appId, channel, region, flavor, storeName, buildType, variant;

    /** The current player. */
    public static Pile player = new Pile();
    /**
     * Starts as an empty array rather than null until real data is assigned.
     */
    public static String[] friendIds = new String[0];

    /** The selected tile theme, an Items.Piece name. */
    public static String tileTheme = Items.Piece.values()[0].name();
    /**
     * GamePrefs.getTileTheme replaces this with GameStats.getOwned each time it is called.
     */
    public static String[] ownedTiles = new String[0];

    /** Target scores: ALL_FIVE (75, 100 or 150) and the other modes (50, 75 or 100). */
    public static int allFiveTarget = 75, otherTarget = 50;

    /** Points at which the player's level starts and ends, and the player's points. */
    public static long levelStartPoints, levelEndPoints, playerPoints;

    /**
     * GamePrefs.setSoundOff keeps soundOff in step with the stored value.
     */
    public static boolean soundOff, musicOff, vibrationOff, consentRequired;
    public static int targetScore, playerCount, difficulty;
    public static float gameSpeed;
    public static String tableTheme, language;
    public static int wins, losses, gamesPlayed;

    /** Set when a message for the player is waiting. */
    public static boolean hasPendingMessage;

    public static boolean isLandscape() {
        // Compares the current backbuffer size on every call, so a square screen counts as not
        // landscape.
        return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
    }
}
