package game.ui.bubble;

import app.MainApp;
import app.config.GameConfig;

class RoundEndCallback implements Runnable {
    final RoundEndAction action;

    RoundEndCallback(RoundEndAction action) {
        this.action = action;
    }

    /**
     * Reads clock.text() and subtext() when it runs, so the picture and label show the values
     * current at that moment.
     */
    @Override
    public void run() {
        action.owner.game.app.loadImage(action.hitArea, GameConfig.clock.text());
        MainApp.drawLabel(action.statLabel, GameConfig.clock.subtext());
    }
}
