/*
 * Helper for reading one dimension from an already obtained TypedArray, with a default for indexes
 * that hold no value.
 */
package app.styling;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads values from styled attributes.
 */
public final class ResourceReader {

    private ResourceReader() {
    }

    /** Returns the dimension at the index in pixels, or the default when it is not set. */
    public static int getDimensionPixelSize(Context context, TypedArray a, int index, int defaultValue) {
        // Converts the dimension to whole pixels for the current display density.
        return a.getDimensionPixelSize(index, defaultValue);
    }
}
