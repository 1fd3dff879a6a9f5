/*
 * A coin counter: a background strip, a coin frame image and a label showing a coin total.
 * setCoins writes a number straight into the label; startCountdown instead animates it between two
 * values with TimeUpdater, which writes each in-between value, and can run a callback at the end.
 * pulse briefly scales the coin frame, and createTickAction returns a runnable that starts a
 * count-up ending at the player's current coins, which pulse can chain. Action objects live in
 * fields and are reset on each call rather than reallocated.
 */
package game.ui.bubble;

import app.MainApp;
import app.config.Styles;
import app.game.BaseScreen;
import app.game2.LocaleManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import config.Settings;
import game.drawables.GameDrawables;

public class TimerPanel extends Group {
    public BaseScreen game;
    private TimeUpdater countdown;
    private SequenceAction tickSequence;
    private RunnableAction completion;
    private Runnable onTimeout;
    private ScaleToAction growAction, shrinkAction;
    private SequenceAction pulseSequence;
    private RunnableAction pulseDone;
    private float labelX;
    public Image frame;
    private Label coinLabel;

    public TimerPanel(BaseScreen game, float boxHeight) {
        this.game = game;
        setHeight(boxHeight);
        // Width keeps the background's 1611:291 proportions, e.g. height 60 gives a width of about
        // 332.
        setWidth(getHeight()/291f * 1611f);
        Actor background = new Image(GameDrawables.allCoinBg);
        background.setSize(getWidth(), getHeight());
        addActor(background);

        frame = new Image(GameDrawables.coin);
        frame.setSize(getHeight() * 0.8f, getHeight() * 0.8f);
        frame.setOrigin(Align.center);
        frame.setX(getWidth() * 0.03f);
        // The coin is 80% of the height, centred vertically and inset 3% of the width from the
        // left.
        frame.setY((getHeight() - frame.getHeight()) * 0.5f);
        addActor(frame);

        labelX = (getWidth() - frame.getWidth()) * 0.7f;

        Label.LabelStyle style = new Label.LabelStyle(LocaleManager.mediumFont, Styles.coinColor);
        coinLabel = new Label("", style);
        coinLabel.setAlignment(Align.center);
        // The label fills the space from the coin's right edge to a 3% right margin and is 65% of
        // the height tall.
        coinLabel.setSize(getWidth() - frame.getX() - frame.getWidth() - getWidth() * 0.03f, getHeight() * 0.65f);
        coinLabel.setPosition(frame.getX() + frame.getWidth(), (getHeight() - coinLabel.getHeight()) / 2);
        addActor(coinLabel);

        // Starts on the player's stored total; no animation runs until startCountdown.
        setCoins(Settings.player.getCoins());
    }

    /**
     * The frame scales to 1.1 then back to 1, 0.05 each. onDone is appended only when non-null, so a
     * null just pulses.
     */
    public void pulse(Runnable onDone){
        if (growAction == null) {
            growAction = new ScaleToAction();
        } else {
            growAction.reset();
        }

        growAction.setScale(1.1f);
        growAction.setDuration(0.05f);

        if (shrinkAction == null) {
            shrinkAction = new ScaleToAction();
        }

        // Reset is harmless on a freshly made action, so it runs on both paths here.
        shrinkAction.reset();

        shrinkAction.setScale(1f);
        shrinkAction.setDuration(0.05f);

        if (pulseSequence == null) {
            pulseSequence = new SequenceAction();
        } else {
            pulseSequence.reset();
        }

        // Each call rebuilds the step list, since reset cleared the sequence's earlier steps.
        pulseSequence.addAction(growAction);
        pulseSequence.addAction(shrinkAction);

        if (onDone != null) {
            if (pulseDone == null) {
                pulseDone = new RunnableAction();
            } else {
                pulseDone.reset();
            }
            pulseDone.setRunnable(onDone);
            pulseSequence.addAction(pulseDone);
        }

        frame.addAction(pulseSequence);
    }

    /**
     * from and from + amount are the start and end values, and the duration is amount × 0.05, e.g. amount = 20
     * gives 1.
     */
    public void startCountdown(int from, int amount, Runnable onComplete) {
        if (countdown == null) {
            countdown = new TimeUpdater();
        } else {
            countdown.reset();
        }
        // sineOut makes the count climb fast and slow down near the end.
        countdown.setInterpolation(Interpolation.sineOut);
        // An amount of 0 gives zero duration, so the label jumps straight to from.
        countdown.setDuration(amount * 0.05f);
        countdown.setStart(from);
        countdown.setEnd(from + amount);

        // Without a callback the IntAction is added on its own; with one it is wrapped in a
        // sequence that runs the callback after the last value.
        if (onComplete == null) {
            coinLabel.addAction(countdown);
        } else {
            if (tickSequence == null) {
                tickSequence = new SequenceAction();
            } else {
                tickSequence.reset();
            }

            if (completion == null) {
                completion = new RunnableAction();
            } else {
                completion.reset();
            }
            completion.setRunnable(onComplete);

            tickSequence.addAction(countdown);
            tickSequence.addAction(completion);

            coinLabel.addAction(tickSequence);
        }
    }

    /**
     * At run time it passes now - amount and amount, so the span ends at the current coin count;
     * e.g. now 500 and amount 30 give 470 and 30. The cast truncates the long.
     */
    public Runnable createTickAction(final int amount) {
        return new Runnable() {
            @Override
            public void run() {
                long now = Settings.player.getCoins();
                // The onTimeout field is passed as the callback, so when it is null startCountdown
                // adds the count-up without a sequence.
                startCountdown((int) (now - amount), amount, onTimeout);
            }
        };
    }

    public void setCoins(long coins) {
        MainApp.drawLabel(coinLabel, String.valueOf(coins));
    }

    /**
     * Every update writes the current value into the label as text.
     */
    private class TimeUpdater extends IntAction {
        @Override
        protected void update(float percent) {
            // super.update sets the interpolated value first, so getValue returns this frame's
            // number.
            super.update(percent);
            TimerPanel.this.setCoins(getValue());
        }
    }
}
