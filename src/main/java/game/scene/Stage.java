/*
 * Collects drag movement in a running total that the board screen drains by calling getPanDelta,
 * and exposes whether a drag is under way.
 */
package game.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

/**
 * The board's pannable backdrop layer (BarChartPanel's {@code backdrop}): an invisible actor as
 * large as the screen that reports the player's drags on it, so the board screen can move its
 * background image along.
 */
public class Stage extends Actor {
    private boolean panning;
    private final Vector2 panDelta = new Vector2();

    public Stage() {
        // Sized once from the screen at construction; the size does not follow later resizes.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        addListener(new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                panning = true;
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // getDeltaX and getDeltaY hold the movement since the previous drag event, so
                // their sum is the total drag since the last read.
                panDelta.add(getDeltaX(), getDeltaY());
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Ending the drag does not clear panDelta, so movement not yet read is still
                // reported by the next getPanDelta.
                panning = false;
            }
        });
    }

    public boolean isPanning() {
        return panning;
    }

    /** The drag since the last call, as a new vector the caller may change. */
    public Vector2 getPanDelta() {
        // A copy is returned and then the total is zeroed, so each movement is reported once.
        // Drags of (3,0) and then (2,-1) give (5,-1), and a second read gives (0,0).
        Vector2 delta = new Vector2(panDelta);
        panDelta.setZero();
        return delta;
    }
}
