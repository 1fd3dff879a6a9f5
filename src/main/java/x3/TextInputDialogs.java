package x3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Text input through the platform's own dialog (Gdx.input.getTextInput).
 */
public class TextInputDialogs {

    /**
     * Shows the dialog with the given text. On OK the text, cut to maxLength, goes to onInput and
     * then onConfirm is called; cancel changes nothing.
     */
    public void showTextInput(String title, String hint, String text, final TextInputListener listener, final int maxLength) {
        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override
            public void input(String entered) {
                listener.onInput(entered.length() > maxLength ? entered.substring(0, maxLength) : entered);
                listener.onConfirm();
            }

            @Override
            public void canceled() {
            }
        }, title, text, hint);
    }

    /** The platform dialog closes itself on OK or cancel, so there is nothing left to hide. */
    public void hide() {
    }
}
