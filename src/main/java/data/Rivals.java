/*
 * Lists the computer opponents as enum constants whose names double as text and image keys.
 */
package data;

/** The computer rivals. Each name is a TextKey (display name) and a main-atlas region (portrait). */
public class Rivals {

    public enum Rival {
        e1, e2, e3, e4, e5, e6, e7, e8, e9, e10,
        b1, b2, b3, b4, b5, b6, b7, b8, b9, b10
    }
}
