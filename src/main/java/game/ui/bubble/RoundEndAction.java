package game.ui.bubble;

import app.config.GameConfig;
import app.dialogs.BaseScreen;
import app.dialogs.HomeScreen;
import app.input.ClickListener;

class RoundEndAction extends ClickListener {
    final RoundPanel owner;
    final m2.d_2 hitArea;
    final m2.g_2 statLabel;

    RoundEndAction(RoundPanel owner, m2.d_2 hitArea, m2.g_2 statLabel) {
        this.owner = owner;
        this.hitArea = hitArea;
        this.statLabel = statLabel;
    }

    /**
     * Opens a HomeScreen for GameConfig.clock and hands it to navigator.Q. The callback passed to
     * showSlide refreshes the picture and label.
     */
    @Override
    protected void onClick(k2.f_2 inputEvent) {
        super.onClick(inputEvent);
        BaseScreen newScreen = new HomeScreen(owner.game, GameConfig.clock, false);
        owner.game.navigator.Q(newScreen);
        newScreen.showSlide(16, null, new RoundEndCallback(this));
    }
}
