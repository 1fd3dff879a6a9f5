package game.ui.bubble;

import app.config.Styles;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.drawables.OvalDrawables;

public class Backdrop extends Group {
    /**
     * A single OvalDrawables.rect image covering the whole group, tinted with backdropColor; visible
     * is passed to setVisible.
     */
    public Backdrop(float width, float height, boolean visible) {
        setSize(width, height);

        Actor backdrop = new Image(OvalDrawables.rect);
        backdrop.setSize(width, height);
        backdrop.setColor(Styles.backdropColor);

        backdrop.setVisible(visible);

        addActor(backdrop);
    }
}
