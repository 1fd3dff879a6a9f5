/*
 * Callback pair for live text changes and for confirmation.
 */
package x3;

/**
 * Receives a text-input dialog's text: onInput on each change, onConfirm on OK.
 */
public interface TextInputListener {
    void onConfirm();

    void onInput(String text);
}
