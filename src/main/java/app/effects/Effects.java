/*
 * Holds shared scene2d animation helpers in a class that cannot be instantiated.
 */
package app.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * Small actor animations shared by the dialogs.
 */
public final class Effects {

    private Effects() {
    }

    /**
     * Scales the target just past full size and back to full size, each step taking duration
     * seconds, then runs onDone (if any). A target that starts at scale 0 pops into view. A null
     * target (a lost game has no rings) does nothing.
     */
    public static void pulse(Actor target, float duration, Runnable onDone) {
        if (target == null) {
            return;
        }
        // The two steps run one after the other, so the pulse lasts twice duration: 0.15 gives 0.3
        // seconds before onDone. Scaling happens around the actor's origin, which this method does
        // not set.
        SequenceAction pulse = Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, duration),
                Actions.scaleTo(1f, 1f, duration));
        if (onDone != null) {
            pulse.addAction(Actions.run(onDone));
        }
        target.addAction(pulse);
    }
}
