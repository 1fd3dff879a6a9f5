/*
 * Builds LineHeightTextView under Robolectric from attribute sets made in code. It checks where
 * the line height comes from: the text appearance style, an explicit lineHeight attribute, or a
 * later setTextAppearance call.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.domino.R;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void takesTheTextAppearanceLineHeightUnlessItsOwnIsSet() {
        AttributeSet body = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TextAppearance.Domino.Body")
                .build();
        // The test expects 24 from the Body appearance alone.
        assertEquals(24, new LineHeightTextView(context, body).getLineHeight());

        AttributeSet own = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TextAppearance.Domino.Body")
                .addAttribute(android.R.attr.lineHeight, "40px")
                .build();
        // An explicit 40px overrides the 24 from the appearance.
        assertEquals(40, new LineHeightTextView(context, own).getLineHeight());
    }

    @Test
    public void setTextAppearanceAppliesTheNewLineHeight() {
        LineHeightTextView view = new LineHeightTextView(context, Robolectric.buildAttributeSet().build());
        // The Context overload is called here, on a view built with no attributes. It must switch
        // the line height to the Title appearance's 32.
        view.setTextAppearance(context, R.style.TextAppearance_Domino_Title);
        assertEquals(32, view.getLineHeight());
    }
}
