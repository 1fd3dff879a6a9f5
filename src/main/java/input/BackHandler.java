package input;

/**
 * Receives the device back key. The screen hands the key to the dialog on top of its stack.
 */
public interface BackHandler {
    /** Returns true when the key was handled. */
    boolean onBackPressed();
}
