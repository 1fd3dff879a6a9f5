/*
 * Names the generated styleable arrays and indices so line-height code can read attributes without
 * touching R. Each index is a position in its own array. The three textAppearance indices go with
 * textAppearance, and the four textView indices go with textView.
 */
package app.res;

import app.domino.R;

/**
 * Attribute arrays and their indices for reading a TextView's and a text appearance's line
 * height. The fallback index is appcompat's lineHeight attribute, read when android:lineHeight
 * is not set.
 */
public final class Styleables {

    public static final int[] textAppearance = R.styleable.LineHeightTextAppearance;
    public static final int textAppearanceLineHeight = R.styleable.LineHeightTextAppearance_android_lineHeight;
    public static final int textAppearanceLineHeightFallback = R.styleable.LineHeightTextAppearance_lineHeight;

    public static final int[] textView = R.styleable.LineHeightTextView;
    public static final int textViewTextAppearance = R.styleable.LineHeightTextView_android_textAppearance;
    public static final int textViewLineHeight = R.styleable.LineHeightTextView_android_lineHeight;
    public static final int textViewLineHeightFallback = R.styleable.LineHeightTextView_lineHeight;

    private Styleables() {
    }
}
