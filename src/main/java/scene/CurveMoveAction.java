/*
 * Drives its target along a cubic Bezier curve over the action's duration; the four points have to
 * be set before the action starts, because update reads them on every frame.
 */
package scene;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/** Moves its actor along a cubic Bezier curve from the start through two control points to the end. */
public class CurveMoveAction extends TemporalAction {

    /**
     * All vectors are allocated once and reused, so no garbage is made per frame; point and tmp
     * are scratch space for Bezier.cubic.
     */
    private final Vector2 start = new Vector2(), firstControl = new Vector2(),
            secondControl = new Vector2(), end = new Vector2(), point = new Vector2(), tmp = new Vector2();

    public void setStart(float x, float y) {
        start.set(x, y);
    }

    public void setFirstControl(float x, float y) {
        firstControl.set(x, y);
    }

    public void setSecondControl(float x, float y) {
        secondControl.set(x, y);
    }

    public void setEnd(float x, float y) {
        end.set(x, y);
    }

    @Override
    protected void update(float percent) {
        // percent has already been through the action's interpolation: 0 lands on start and 1 on
        // end, while the control points bend the path without being passed through.
        Bezier.cubic(point, percent, start, firstControl, secondControl, end, tmp);
        // Places the actor's bottom-left corner on the curve, not its centre.
        target.setPosition(point.x, point.y);
    }
}
