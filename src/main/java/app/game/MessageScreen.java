/*
 * A bare BaseScreen that LoadingScreen opens for pending user messages or friend requests.
 */
package app.game;

import app.MainApp;

public class MessageScreen extends BaseScreen {

    public MessageScreen(MainApp game) {

        super(game);
    }
}
