/*
 * Looks up one attribute, themeOverlay, for a view and wraps the context in that overlay theme so
 * the view inflates with it. Only the resource id is kept, and the styled array is released before
 * wrapping.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import app.domino.R;

/**
 * Applies the theme overlay that a view's attributes or default style name.
 */
public final class ThemeOverlay {

    private static final int[] ATTRS = {R.attr.themeOverlay};

    private ThemeOverlay() {
    }

    /**
     * Returns the context wrapped in the themeOverlay that the attributes, the default style or
     * the theme name, or the context itself when none is named.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The lookup order is the view's XML attributes first, then the style that defStyleAttr
        // points to, then defStyleRes, then the theme.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, defStyleRes);
        int overlay = a.getResourceId(0, 0);
        // The array goes back to the system pool here, so it must not be read after this line.
        a.recycle();
        // A resource id of 0 means no overlay was named, and the context is handed back unwrapped.
        return overlay == 0 ? context : new ContextThemeWrapper(context, overlay);
    }
}
