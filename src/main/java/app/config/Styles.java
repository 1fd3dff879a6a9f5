package app.config;

import com.badlogic.gdx.graphics.Color;

/** Colours of the game's bars, dialogs, labels and effects. */
public class Styles {

    /** Top and bottom bars of the board. */
    public static final Color barColor = new Color(0.08f, 0.12f, 0.22f, 0.85f);
    /** Dialog titles. */
    public static final Color titleColor = new Color(1f, 1f, 1f, 1f);
    /** Plain text in the profile and shop. */
    public static final Color primary = new Color(1f, 1f, 1f, 1f);
    /** Prices and the selected item's frame. */
    public static final Color accent = new Color(1f, 0.8f, 0.2f, 1f);
    /** Statistic headings. */
    public static final Color header = new Color(0.6f, 0.85f, 1f, 1f);
    /** Shade behind an open dialog. */
    public static final Color backdropColor = new Color(0f, 0f, 0f, 0.6f);
    /** Speech bubble body and tail. */
    public static final Color bubbleColor = new Color(1f, 1f, 1f, 1f);
    /** Text inside the speech bubble. */
    public static final Color messageColor = new Color(0.15f, 0.15f, 0.2f, 1f);
    /** The coin count. */
    public static final Color coinColor = new Color(1f, 1f, 1f, 1f);
    /** Win particles. */
    public static final Color particleColor = new Color(1f, 0.85f, 0.3f, 1f);
    /** Shade over a locked shop tile. */
    public static final Color lockShade = new Color(0f, 0f, 0f, 0.55f);
}
