package app.game2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * Both overrides only delegate, so all behaviour comes from ScrollPane.
 */
public class GameView extends ScrollPane {

    public GameView(Actor widget) {
        super(widget);
    }

    @Override
    protected void scrollX(float pixelsX) {
        super.scrollX(pixelsX);
    }

    @Override
    protected void visualScrollX(float pixelsX) {
        super.visualScrollX(pixelsX);
    }
}
