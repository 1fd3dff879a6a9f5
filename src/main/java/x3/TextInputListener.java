package x3;

/**
 * Receives the text of a text-input dialog: onInput with the entered text, then onConfirm.
 */
public interface TextInputListener {
    void onConfirm();

    void onInput(String text);
}
