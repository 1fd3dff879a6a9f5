/*
 * Gives the app's lineHeightEnabled attribute id a name outside the R class.
 */
package app.res;

import app.domino.R;

/**
 * Theme attribute ids of the app's own resources.
 */
public final class Attrs {

    /** Boolean theme attribute that turns text appearance line heights on. */
    public static final int lineHeightEnabled = R.attr.lineHeightEnabled;

    private Attrs() {
    }
}
