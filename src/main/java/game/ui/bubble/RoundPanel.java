/*
 * Builds the top header row: a circular profile picture with the level meter beside it, the
 * player's name above the meter, a settings icon and a TimerPanel at the right. Sizes derive from
 * the given width, and the player's data is read from Settings once, at construction; clicking the
 * picture opens the player's HomeScreen through RoundEndAction.
 */
package game.ui.bubble;

import app.MainApp;
import app.game.BaseScreen;
import app.game2.LocaleManager;
import app.input.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import config.Settings;
import game.drawables.GameDrawables;
import platform.Device;

public class RoundPanel extends Group {
    public BaseScreen game;
    public TimerPanel timer;
    public LevelMeter meter;
    private float size;

    public RoundPanel(BaseScreen game, float size) {
        this.game = game;
        this.size = size;

        setWidth(size);
        // Height is 12% of width on mobile and 18% otherwise, e.g. 120 or 180 for width 1000;
        // padding is a tenth of that height.
        setHeight(getWidth() * (Device.isMobile() ? 0.12f : 0.18f));
        float padding = getHeight() * 0.1f;

        Image profile = new Image(GameDrawables.profileCircleBg);
        profile.setSize(getHeight() * 0.8f, getHeight() * 0.8f);
        profile.setOrigin(Align.center);
        profile.setPosition(getHeight() * 0.1f, getHeight() * 0.1f);
        addActor(profile);

        Image profilePic = new Image();
        profilePic.setSize(profile.getWidth() * 0.8f, profile.getHeight() * 0.8f);
        profilePic.setOrigin(Align.center);
        // The picture is 80% of the ring and inset 10% on each side, so it sits centred inside it.
        profilePic.setPosition(profile.getX() + profile.getWidth() * 0.1f, profile.getY() + profile.getHeight() * 0.1f);
        addActor(profilePic);

        game.app.loadImage(profilePic, Settings.player.getImagePath());

        // The meter is 1.675 profile widths long and 0.45 of the profile's height, seeded with the
        // stage and point span from Settings.
        meter = new LevelMeter(game, profile.getWidth() * 1.675f, profile.getHeight() * 0.45f,
                               Settings.player.getLevel(), Settings.levelStartPoints,
                               Settings.levelEndPoints, Settings.playerPoints);
        // The meter's left end tucks back over the ring by 0.8 of its height and shares the ring's
        // bottom edge.
        meter.setPosition(profile.getX() + profile.getWidth() - meter.getHeight() * 0.8f, profile.getY());
        addActor(meter);

        // Spacing is 5% of 1.325 × the profile width, the same width the name label uses.
        float spacing = profile.getWidth() * 1.325f * 0.05f;
        Label.LabelStyle style = new Label.LabelStyle(LocaleManager.mediumFont, Color.WHITE);
        Label nameLabel = new Label("", style);
        nameLabel.setSize(profile.getWidth() * 1.325f - spacing, profile.getHeight() / 2);
        nameLabel.setAlignment(Align.left);
        // The name sits directly above the meter, starting one spacing past the ring's right edge.
        nameLabel.setPosition(profile.getX() + profile.getWidth() + spacing,meter.getY() + meter.getHeight());
        addActor(nameLabel);
        MainApp.drawLabel(nameLabel, Settings.player.getLabel());

        // Clicking the picture runs RoundEndAction, which later reloads this picture and the name
        // label.
        profilePic.addListener(new RoundEndAction(this, profilePic, nameLabel));

        Image settings = new Image(GameDrawables.settings);
        settings.setSize(profile.getHeight() / 2, profile.getHeight() / 2);
        settings.setOrigin(Align.center);
        settings.setPosition(getWidth() - settings.getWidth() - padding,  nameLabel.getY());
        settings.addListener(new ClickListener(){
            @Override
            protected void clicked(InputEvent inputEvent) {
                super.clicked(inputEvent);
            }
        });

        timer = new TimerPanel(game, getHeight() / 2f);
        // The timer is half the panel's height, right-aligned with padding and centred vertically.
        timer.setPosition(getWidth() - timer.getWidth() - padding, (getHeight() - timer.getHeight()) / 2);
        addActor(timer);
    }
}
