/*
 * Catalogues what the shop and profile sell, as enums whose names double as stored keys and image
 * names.
 */
package shop;

/** What the shop and profile offer. */
public class Items {

    /**
     * Tile themes. The name is the stored tile theme and the texture variant; a theme can be
     * bought for its price once the player has its level.
     */
    public enum Piece {
        /**
         * For example, green costs 2500 and needs level 5. The first constant, white, is the
         * default theme in Settings and GamePrefs, so the order matters.
         */
        white(0, 1), black(500, 2), blue(1000, 3), green(2500, 5), red(5000, 8), gold(10000, 12);

        public final int price;
        public final int level;

        Piece(int price, int level) {
            this.price = price;
            this.level = level;
        }
    }

    /** Avatars; each name is a main-atlas region. */
    public enum Skin {
        e1, e2, e3, e4, e5, e6, e7, e8, e9, e10,
        b1, b2, b3, b4, b5, b6, b7, b8, b9, b10
    }
}
