/*
 * Callback contract with four no-argument ad lifecycle notifications: clicked, closed, loaded and
 * opened.
 */
package ads.mediation;

public interface AdEventListener {
    void onClicked();

    void onClosed();

    void onLoaded();

    void onOpened();
}
