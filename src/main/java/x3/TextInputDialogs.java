/*
 * Lets shared game code open a text box through the host platform's own dialog; input comes back
 * through a TextInputListener.
 */
package x3;

/**
 * The platform's text-input dialog (MainApp.dialogs), set by the launcher.
 */
public interface TextInputDialogs {

    /**
     * Shows the dialog with the given text; onInput gets the text as it changes and onConfirm is
     * called on OK. The dialog stays open until hide.
     */
    void showTextInput(String title, String hint, String text, TextInputListener listener, int maxLength);

    /**
     * Closes the dialog; OK alone leaves it open until this is called.
     */
    void hide();
}
