package app.game2;

import app.piece.Piece;
import app.view.BaseView;

/**
 * Both overrides only delegate, so all behaviour comes from BaseView.
 */
public class GameView extends BaseView {

    public GameView(Piece piece) {
        super(piece);
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
    }

    @Override
    protected void render(float delta) {
        super.render(delta);
    }
}
