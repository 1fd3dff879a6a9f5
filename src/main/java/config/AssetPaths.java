/*
 * Builds asset paths as plain strings. Stone parts depend on the tile theme, either given or taken
 * from Settings.tileTheme at call time. Backgrounds are fixed paths.
 */
package config;

/**
 * Paths of the textures that are loaded one by one: the stone parts of each tile theme and the
 * screen backgrounds.
 */
public class AssetPaths {

    /** Names of the background actors that BaseScreen.setBackground adds. */
    public static String loadingBackgroundKey = "loading_background", menuBackgroundKey = "menu_background";

    /**
     * A stone part in a tile theme (shop.Items.Piece name; null is the chosen Settings.tileTheme): -1 the blank
     * stone, 0 the line across its middle, 1 to 6 the half with that many pips.
     */
    public static String pipTexture(int value, String theme) {
        // Any negative value maps to "stone", not only -1. For example, value 3 with a null theme
        // while Settings.tileTheme is "white" gives "image/tile/white/3.png".
        String part = value < 0 ? "stone" : value == 0 ? "line" : String.valueOf(value);
        return "image/tile/" + (theme == null ? Settings.tileTheme : theme) + "/" + part + ".png";
    }

    public static String loadingBackground() {
        return "image/bg/loading.jpg";
    }

    public static String menuBackground() {
        return "image/bg/menu.jpg";
    }

    /** Background of the profile and shop screen. */
    public static String profileBackground() {
        return "image/bg/profile.jpg";
    }
}
