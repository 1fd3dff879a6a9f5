/*
 * Shows a "+value" label on a shadow circle that pops in, can switch to a rounded value, then
 * moves toward a target actor and shrinks away. The constructor builds the children at scale 0,
 * setSize lays them out and draws the current text, and playEffect queues the animations.
 * playEffect adds up to three sequences to the group: enterSequence for the pop-in,
 * celebrateSequence when asked, and mainSequence for the move. All three run side by side because
 * each is added with addAction. mainSequence ends with resetAction, which sets the scale back to 0
 * and then runs onFinish.
 */
package game.stone;

import app.MainApp;

import game.drawables.GameDrawables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import app.game2.LocaleManager;

import scene.CurveMoveAction;

public class ScorePopup extends Group implements Pool.Poolable {

    private Image background;
    private DelayAction delay;
    private ScaleToAction popIn;
    private ScaleToAction popOut;
    private RunnableAction callbackAction;
    private SequenceAction mainSequence;
    private SequenceAction celebrateSequence;
    private ScaleToAction bounce;
    private SequenceAction enterSequence;
    private Runnable onFinish;
    private int value = 0;
    /**
     * Holds the string that setSize draws into label. The celebrate step replaces it with the
     * rounded value, so a later setSize shows the rounded text.
     */
    private String text = "";
    private Label label;
    private Actor target;
    private CurveMoveAction positioner;
    private DelayAction fadeDelay;
    private float duration;
    private int index;
    /**
     * Runs reset() before onFinish, so onFinish sees setScale(0) already applied. onFinish must not be
     * null, because nothing here checks it.
     */
    private Runnable resetAction = new Runnable() {
        @Override public void run() {
            reset();
            onFinish.run();
        }
    };

    /**
     * The label starts empty and only gets text when setSize calls MainApp.drawLabel, so setSize
     * must run before the popup is shown. Scale 0 keeps it invisible until popIn grows it, and
     * setTransform(true) lets the group's scale apply to both children.
     */
    public ScorePopup(int value, Runnable onFinish) {
        this.onFinish = onFinish;

        this.value = value;
        text = "+" + value;

        background = new Image(GameDrawables.circleShadow);
        addActor(background);

        Label.LabelStyle labelStyle;

        labelStyle = new Label.LabelStyle(LocaleManager.font, Color.GOLD);

        label = new Label("", labelStyle);
        label.setAlignment(Align.center);
        label.setOrigin(Align.center);
        addActor(label);

        setOrigin(Align.center);

        setScale(0);
        setTransform(true);

    }

    /**
     * With type 3, popIn starts at once; any other type waits drop seconds first. The popup's own
     * getX() and getY() are read as the curve start, so it must be positioned before this call.
     */
    public void playEffect(final Actor piece, float duration, float drop, int type, int index, boolean celebrate) {
        target = piece;
        this.duration = duration;
        this.index = index;

        // Each action field is created on first use and reset on later calls, so replaying the
        // same instance reuses the objects. Resetting a SequenceAction clears its old children
        // before the new ones are added.
        if (popIn==null) {
            popIn = new ScaleToAction();
        }
        else {
            popIn.reset();
        }
        popIn.setScale(1.2f);
        popIn.setDuration(0.3f);
        popIn.setInterpolation(Interpolation.slowFast);

        if (popOut==null) {
            popOut = new ScaleToAction();
        }
        else {
            popOut.reset();
        }
        popOut.setScale(1);
        popOut.setDuration(0.1f);
        popOut.setInterpolation(Interpolation.slowFast);

        if (delay == null) {
            delay = new DelayAction();
        }
        else {
            delay.reset();
        }
        delay.setDuration(duration + drop);

        if (fadeDelay == null) {
            fadeDelay = new DelayAction();
        }
        else {
            fadeDelay.reset();
        }
        fadeDelay.setDuration(0.3f);

        if (bounce==null) {
            bounce = new ScaleToAction();
        }
        else {
            bounce.reset();
        }
        bounce.setScale(0.5f);
        bounce.setDuration(0.1f);

        if (enterSequence == null) {
            enterSequence = new SequenceAction();
        }
        else {
            enterSequence.reset();
        }

        // With drop 0.2 and a type other than 3, enterSequence lasts 0.2 + 0.3 + 0.2 + 0.1 + 0.3 =
        // 1.1 seconds; with type 3 it lasts 0.9.
        if (type != 3) {
            enterSequence.addAction(Actions.delay(drop));
        }
        enterSequence.addAction(popIn);
        enterSequence.addAction(Actions.delay(drop));
        enterSequence.addAction(popOut);
        enterSequence.addAction(fadeDelay);

        addAction(enterSequence);

        if (mainSequence == null) {
            mainSequence = new SequenceAction();
        }
        mainSequence.reset();

        if (celebrate) {
            if (celebrateSequence == null) {
                celebrateSequence = new SequenceAction();
            }
            else {
                celebrateSequence.reset();
            }

            // This runs alongside mainSequence. After 1 second the popup shrinks to 0 over 0.3
            // seconds, the label is redrawn, and then it grows back to 1 over 0.3 seconds.
            celebrateSequence.addAction(Actions.delay(1));
            celebrateSequence.addAction(Actions.scaleTo(0, 0, 0.3f, Interpolation.fastSlow));
            celebrateSequence.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    // postRunnable moves the redraw to the next frame on the rendering thread, so
                    // the label changes as the regrow begins. For example, value 12 becomes "+10"
                    // and 13 becomes "+15".
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Round the value to the nearest multiple of 5
                            int remainder = value % 5;
                            text = "+" + (value-remainder + (remainder<3?0:5));
                            MainApp.drawLabel(label, text);
                        }
                    });
                }
            }));
            celebrateSequence.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.fastSlow));

            addAction(celebrateSequence);

            mainSequence.addAction(Actions.delay(0.3f));
        }

        if (positioner==null) {
            positioner = new CurveMoveAction();
        }
        else {
            positioner.reset();
        }
        positioner.setStart(getX(), getY());
        Vector2 pos = new Vector2();
        piece.localToStageCoordinates(pos);
        if (piece.getRotation()==0 || piece.getRotation()==90 || piece.getRotation()==180) {
        }
        else if (piece.getRotation()==-90) {
        }
        positioner.setFirstControl(getX(), getY());
        // The second control point sits at the target x and halfway to the target y. With getY() 100
        // and pos.y 300 it is at y 200.
        positioner.setSecondControl(pos.x, getY() + (pos.y-getY())*0.5f);
        // The end is offset by half the gap between piece.getWidth() and half of getWidth(). Values 100 and 60
        // give (100 - 30) / 2 = 35.
        positioner.setEnd(pos.x + (piece.getWidth()-getWidth()*0.5f)/2, pos.y + (piece.getHeight()-getHeight()*0.5f)/2);
        positioner.setDuration(0.5f);
        positioner.setInterpolation(Interpolation.slowFast);

        if (callbackAction== null) {
            callbackAction = new RunnableAction();
        }
        callbackAction.reset();
        callbackAction.setRunnable(resetAction);

        // mainSequence waits drop, then duration plus drop, then moves for 0.5 seconds. With
        // duration 1, drop 0.2 and no celebrate, the move starts at 1.4 seconds and resetAction
        // runs at 1.9; celebrate adds 0.3 to both.
        mainSequence.addAction(Actions.delay(drop));
        mainSequence.addAction(delay);
        mainSequence.addAction(positioner);
        mainSequence.addAction(callbackAction);

        addAction(mainSequence);
    }

    /**
     * The background and label take the full size, and the background is then scaled to 0.8 around
     * its centre, so a 100-wide popup shows an 80-wide circle.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        background.setSize(width, height);
        background.setOrigin(Align.center);
        background.setScale(0.8f);

        label.setSize(width, height);
        MainApp.drawLabel(label, text);
    }

    /**
     * The pool calls this when the popup is freed, and resetAction calls it too. It only zeroes
     * the scale and leaves the actions and text as they are.
     */
    @Override
    public void reset() {
        setScale(0);
    }
}
