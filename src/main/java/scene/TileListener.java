/*
 * Handles press, drag and release on one StoneActor it is attached to. touchDown records where the
 * finger grabbed the stone and where the stone stood; touchDragged moves the stone by the finger's
 * offset; touchUp either reports a tap to pressListener or reports the drop to listener and may
 * put the stone back.
 */
package scene;

import app.events.GameListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import game.stone.StoneActor;

/**
 * A stone's touch listener. The drag listener sees previews while the stone follows the finger
 * and the drop on release; a drop it answers with true sends the stone back to where the drag
 * began. While dragging is disabled, the press listener hears the release of a tap instead.
 */
public class TileListener extends InputListener {

    private GameListener listener;
    private GameListener pressListener;
    private boolean enabled = true;
    /**
     * grabX and grabY are in the stone's local coordinates; startX and startY are its position in
     * the parent when the touch began.
     */
    private float grabX, grabY, startX, startY;

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void setPressListener(GameListener pressListener) {
        this.pressListener = pressListener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean dragging() {
        // Dragging needs both the enabled flag and a drag listener; without either, touches count
        // as taps.
        return enabled && listener != null;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Only the first pointer is taken. Returning false when nothing would use the touch lets
        // it pass to other actors, and returning true makes this listener receive the drag and up
        // events that follow.
        if (pointer != 0 || (!dragging() && pressListener == null)) return false;
        // The cast assumes the listener is attached to a StoneActor; any other actor throws
        // ClassCastException.
        StoneActor stone = (StoneActor) event.getListenerActor();
        grabX = x;
        grabY = y;
        startX = stone.getX();
        startY = stone.getY();
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (!dragging()) return;
        StoneActor stone = (StoneActor) event.getListenerActor();
        // x and y are local to the stone, so moving by their distance from the grab point keeps
        // that point under the finger. With a grab at (10,5) and the finger now at (14,5), the
        // stone moves by (4,0).
        stone.moveBy(x - grabX, y - grabY);
        // false marks a preview while the finger is still down.
        listener.onStoneTouch(stone, false, stone.getX(), stone.getY());
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        StoneActor stone = (StoneActor) event.getListenerActor();
        // The check runs again on release, so disabling dragging mid-touch turns the release into
        // a tap for pressListener.
        if (!dragging()) {
            if (pressListener != null) pressListener.onStoneTouch(stone, true, stone.getX(), stone.getY());
        } else if (listener.onStoneTouch(stone, true, stone.getX(), stone.getY())) {
            // A true answer returns the stone to the position it had at touchDown.
            stone.setPosition(startX, startY);
        }
    }
}
