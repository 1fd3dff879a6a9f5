package game.ui.bubble;

import app.dialogs.BaseScreen;
import app.dialogs.HomeScreen;
import app.input.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import config.Settings;

class RoundEndAction extends ClickListener {
    final RoundPanel owner;
    final Image picture;
    final Label nameLabel;

    RoundEndAction(RoundPanel owner, Image picture, Label nameLabel) {
        this.owner = owner;
        this.picture = picture;
        this.nameLabel = nameLabel;
    }

    /**
     * Opens a HomeScreen for the player and adds it to the screen's stage. The callback passed to
     * showSlide refreshes the picture and label.
     */
    @Override
    protected void clicked(InputEvent inputEvent) {
        super.clicked(inputEvent);
        BaseScreen newScreen = new HomeScreen(owner.game, Settings.player, false);
        owner.game.stage.addActor(newScreen);
        newScreen.showSlide(16, null, new RoundEndCallback(this));
    }
}
