/*
 * Answers theme lookups for a single boolean attribute and falls back to the caller's default
 * whenever the theme gives no usable boolean.
 */
package app.styling;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of theme attributes.
 */
public final class AttributeResolver {

    private AttributeResolver() {
    }

    /** Returns the boolean the context's theme gives the attribute, or the default. */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so an attribute that points at a boolean resource
        // yields that boolean; a missing attribute or any other resolved type takes the default
        // branch.
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
