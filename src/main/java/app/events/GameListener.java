/*
 * Has a single method, so a lambda or method reference can serve as the listener.
 */
package app.events;

import game.stone.StoneActor;

/**
 * Hears a stone's touches through its {@link scene.TileListener}: while the stone is dragged
 * (isDrop false, a preview) and when it is let go or tapped (isDrop true). x and y are the
 * stone's position in its parent.
 */
public interface GameListener {
    boolean onStoneTouch(StoneActor stone, boolean isDrop, float x, float y);
}
