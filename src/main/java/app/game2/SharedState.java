package app.game2;

import app.state.GameState;

public class SharedState {

    /**
     * Null until assigned; every reader shares this one static instance.
     */
    public static GameState sharedState;

}
