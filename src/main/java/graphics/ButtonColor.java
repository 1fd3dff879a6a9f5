/*
 * Names the three dialog button backgrounds and holds the shared label colour.
 */
package graphics;

import com.badlogic.gdx.graphics.Color;

/** Background of a dialog button: red, green or the neutral bar item. */
public enum ButtonColor {
    RED, GREEN, NEUTRAL;

    /** Colour of the button's label. */
    public static final Color WHITE = new Color(Color.WHITE);
}
