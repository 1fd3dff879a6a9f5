package game.ui.bubble;

import app.MainApp;
import app.config.GameConfig;
import app.config.Styles;
import app.game.BaseScreen;
import app.game2.LocaleManager;
import game.drawables.GameDrawables;
import l2.l_2;
import l2.m_2;
import l2.n_2;

/**
 * Timer box with a background, a coin frame and a numeric label; it can pulse and count the label
 * between two values.
 */
public class TimerPanel extends k2.e_2 {
    public BaseScreen game;
    private TimeUpdater countdown;
    private n_2 tickSequence;
    private l_2 completion;
    private Runnable onTimeout;
    private m_2 growAction, shrinkAction;
    private n_2 pulseSequence;
    private l_2 pulseDone;
    private float labelX;
    public m2.d_2 frame;
    private m2.g_2 timeLabel;

    public TimerPanel(BaseScreen game, float boxHeight) {
        this.game = game;
        i0(boxHeight);
        // Width keeps the 1611:291 ratio to height, e.g. boxHeight 58.2 gives 322.2.
        v0(A()/291f * 1611f);
        k2.b_2 background = new m2.d_2(GameDrawables.allCoinBg);
        background.r0(K(), A());
        B0(background);

        frame = new m2.d_2(GameDrawables.coin);
        frame.r0(A() * 0.8f, A() * 0.8f);
        frame.k0(1);
        frame.w0(K() * 0.03f);
        frame.x0((A() - frame.A()) * 0.5f);
        B0(frame);

        labelX = (K() - frame.K()) * 0.7f;

        m2.g_2.a_2 style = new m2.g_2.a_2(LocaleManager.assetLoader, Styles.timeStyle);
        timeLabel = new m2.g_2("", style);
        timeLabel.H0(1);
        // The label fills the space right of the frame, less a 3% margin, at 65% height and
        // vertically centred.
        timeLabel.r0(K() - frame.L() - frame.K() - K() * 0.03f, A() * 0.65f);
        timeLabel.m0(frame.L() + frame.K(), (A() - timeLabel.A()) / 2);
        B0(timeLabel);

        setTime(GameConfig.clock.time());
    }

    /**
     * The frame scales to 1.1 then 0.72, 0.05 each. onDone is appended only when non-null, so a
     * null just pulses.
     */
    public void pulse(Runnable onDone){
        if (growAction == null) {
            growAction = new m_2();
        } else {
            growAction.reset();
        }

        growAction.m(1.1f);
        growAction.j(0.05f);

        if (shrinkAction == null) {
            shrinkAction = new m_2();
        }

        shrinkAction.reset();

        shrinkAction.m(0.72f);
        shrinkAction.j(0.05f);

        if (pulseSequence == null) {
            pulseSequence = new n_2();
        } else {
            pulseSequence.reset();
        }

        pulseSequence.h(growAction);
        pulseSequence.h(shrinkAction);

        if (onDone != null) {
            if (pulseDone == null) {
                pulseDone = new l_2();
            } else {
                pulseDone.reset();
            }
            pulseDone.i(onDone);
            pulseSequence.h(pulseDone);
        }

        frame.l(pulseSequence);
    }

    /**
     * from and from + to are passed to o and n, and j gets to × 0.05, e.g. to = 20 gives 1.
     */
    public void startCountdown(int from, int to, Runnable onComplete) {
        if (countdown == null) {
            countdown = new TimeUpdater();
        } else {
            countdown.reset();
        }
        countdown.k(h2.e_2.z);
        countdown.j(to * 0.05f);
        countdown.o(from);
        countdown.n(from + to);

        // With a callback, the countdown is wrapped so onComplete runs only after it ends.
        if (onComplete == null) {
            timeLabel.l(countdown);
        } else {
            if (tickSequence == null) {
                tickSequence = new n_2();
            } else {
                tickSequence.reset();
            }

            if (completion == null) {
                completion = new l_2();
            } else {
                completion.reset();
            }
            completion.i(onComplete);

            tickSequence.h(countdown);
            tickSequence.h(completion);

            timeLabel.l(tickSequence);
        }
    }

    /**
     * At run time it passes now - start and start, so the span ends at the current clock value;
     * e.g. now 500 and start 30 give 470 and 30. The cast truncates the long.
     */
    public Runnable createTickAction(final int start) {
        return new Runnable() {
            @Override
            public void run() {
                long now = GameConfig.clock.time();
                startCountdown((int) (now - start), start, onTimeout);
            }
        };
    }

    public void setTime(long l) {
        MainApp.drawLabel(timeLabel, String.valueOf(l));
    }

    /**
     * Every update writes m() into the label as text.
     */
    private class TimeUpdater extends l2.e_2 {
        @Override
        protected void l(float percent) {
            super.l(percent);
            setTime(m());
        }
    }
}
