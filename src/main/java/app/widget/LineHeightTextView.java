/*
 * A text view that takes its line height from its text appearance style when the view's own
 * attributes set none. The constructor wraps the context with ThemeOverlay and then calls
 * applyStyle. applyStyle stops when the lineHeightEnabled theme flag is false (it defaults to
 * true) or when the text view attributes already give a line height. Otherwise it reads the
 * textAppearance style and applies that style's line height. setTextAppearance repeats this last
 * step for appearances set later.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.Attrs;
import app.res.Styleables;
import app.styling.AttributeResolver;
import app.styling.ResourceReader;
import app.theme.ThemeOverlay;

public class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // textViewStyle is the default style attribute, as for a plain TextView.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(ThemeOverlay.wrap(context, attributeSet, defStyleAttr, 0), attributeSet, defStyleAttr);
        applyStyle(attributeSet, defStyleAttr, 0 /* defStyleRes */);
    }

    private void applyLineHeight(Resources.Theme theme, int styleResId) {
        TypedArray a = theme.obtainStyledAttributes(styleResId, Styleables.textAppearance);
        int lineHeight =
                readFirstValue(getContext(), a, Styleables.textAppearanceLineHeight, Styleables.textAppearanceLineHeightFallback);
        a.recycle();
        // A negative result means neither index was set, so the current line height is kept.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isEnabled(Context context) {
        return AttributeResolver.resolveBoolean(context, Attrs.lineHeightEnabled, true);
    }

    private static int getStyleResourceId(
            Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a =
                theme.obtainStyledAttributes(attrs, Styleables.textView, defStyleAttr, defStyleRes);
        // -1 means the view has no textAppearance set.
        int styleResId = a.getResourceId(Styleables.textViewTextAppearance, -1);
        a.recycle();
        return styleResId;
    }

    private void applyStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isEnabled(context)) {
            return;
        }

        Resources.Theme theme = context.getTheme();

        if (hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }

        int styleResId = getStyleResourceId(theme, attrs, defStyleAttr, defStyleRes);
        if (styleResId != -1) {
            applyLineHeight(theme, styleResId);
        }
    }

    private static int readFirstValue(Context context, TypedArray a, int... indices) {
        int value = -1;
        // The indices are tried in order, and the loop stops at the first non-negative value; an
        // unset primary gives -1, so the fallback is then read.
        for (int i = 0; i < indices.length && value < 0; i++) {
            value = ResourceReader.getDimensionPixelSize(context, a, indices[i], -1);
        }
        return value;
    }

    private static boolean hasLineHeightAttr(
            Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a =
                theme.obtainStyledAttributes(attrs, Styleables.textView, defStyleAttr, defStyleRes);
        int lineHeight =
                readFirstValue(context, a, Styleables.textViewLineHeight, Styleables.textViewLineHeightFallback);
        a.recycle();
        // An explicit line height on the view wins over the one from the appearance.
        return lineHeight != -1;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // super runs first, so the appearance's other attributes are applied before the line
        // height is set on top of them.
        super.setTextAppearance(context, resId);
        if (isEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }
}
