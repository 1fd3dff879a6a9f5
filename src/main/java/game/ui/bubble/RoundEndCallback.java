package game.ui.bubble;

import app.MainApp;
import config.Settings;

class RoundEndCallback implements Runnable {
    final RoundEndAction action;

    RoundEndCallback(RoundEndAction action) {
        this.action = action;
    }

    /**
     * Reads the player's image path and label when it runs, so the picture and label show the values
     * current at that moment.
     */
    @Override
    public void run() {
        action.owner.game.app.loadImage(action.picture, Settings.player.getImagePath());
        MainApp.drawLabel(action.nameLabel, Settings.player.getLabel());
    }
}
