package game.stone;

import app.MainApp;

import config.GameConfig;

import game.drawables.GameDrawables;

import k1.i_2;

import l2.c_2;
import l2.l_2;
import l2.m_2;
import l2.n_2;

import app.game2.LocaleManager;

import m2.g_2;

import o2.a0_2;

import scene.CurveMoveAction;

public class ScorePopup extends k2.e_2 implements a0_2.a_2 {

    private m2.d_2 background;
    private c_2 delay;
    private m_2 popIn;
    private m_2 popOut;
    private l_2 callbackAction;
    private n_2 mainSequence;
    private n_2 celebrateSequence;
    private m_2 bounce;
    private n_2 enterSequence;
    private Runnable onFinish;
    private int value = 0;
    private String text = "";
    private g_2 label;
    private k2.b_2 target;
    private CurveMoveAction positioner;
    private c_2 fadeDelay;
    private float distance;
    private int index;
    /**
     * Runs reset() before onFinish, so onFinish sees p0(0) already applied. onFinish must not be
     * null, because nothing here checks it.
     */
    private Runnable resetAction = new Runnable() {
        @Override public void run() {
            reset();
            boolean debug = GameConfig.debug;
            onFinish.run();
        }
    };

    public ScorePopup(int value, Runnable onFinish) {
        this.onFinish = onFinish;

        this.value = value;
        text = "+" + value;

        background = new m2.d_2(GameDrawables.circleShadow);
        B0(background);

        g_2.a_2 labelStyle;

        labelStyle = new g_2.a_2(LocaleManager.font, s1.b_2.y);

        label = new g_2("", labelStyle);
        label.H0(1);
        label.k0(1);
        B0(label);

        k0(1);

        p0(0);
        S0(true);

    }

    public void playEffect(final k2.b_2 piece, float duration, float drop, int type, int index, boolean celebrate) {
        target = piece;
        this.distance = duration;
        this.index = index;

        // Each action is created on the first call and reset on later calls, so repeated
        // playEffect calls reuse the same objects.
        if (popIn==null) {
            popIn = new m_2();
        }
        else {
            popIn.reset();
        }
        popIn.m(1.2f);
        popIn.j(0.3f);
        popIn.k(h2.e_2.h);

        if (popOut==null) {
            popOut = new m_2();
        }
        else {
            popOut.reset();
        }
        popOut.m(1);
        popOut.j(0.1f);
        popOut.k(h2.e_2.h);

        if (delay == null) {
            delay = new c_2();
        }
        else {
            delay.reset();
        }
        // mainSequence waits drop, then this delay, so the move starts after duration + 2 * drop.
        // For duration 0.5 and drop 0.2 that is 0.9, plus another 0.3 when celebrate is set.
        delay.j(duration + drop);

        if (fadeDelay == null) {
            fadeDelay = new c_2();
        }
        else {
            fadeDelay.reset();
        }
        fadeDelay.j(0.3f);

        if (bounce==null) {
            bounce = new m_2();
        }
        else {
            bounce.reset();
        }
        bounce.m(0.5f);
        bounce.j(0.1f);

        if (enterSequence == null) {
            enterSequence = new n_2();
        }
        else {
            enterSequence.reset();
        }

        // Type 3 skips the leading wait, so popIn starts at once. Every other type waits drop both
        // before popIn and after it.
        if (type != 3) {
            enterSequence.h(l2.a_2.d(drop));
        }
        enterSequence.h(popIn);
        enterSequence.h(l2.a_2.d(drop));
        enterSequence.h(popOut);
        enterSequence.h(fadeDelay);

        l(enterSequence);

        if (mainSequence == null) {
            mainSequence = new n_2();
        }
        mainSequence.reset();

        if (celebrate) {
            if (celebrateSequence == null) {
                celebrateSequence = new n_2();
            }
            else {
                celebrateSequence.reset();
            }

            celebrateSequence.h(l2.a_2.d(1));
            celebrateSequence.h(l2.a_2.q(0, 0, 0.3f, h2.e_2.j));
            celebrateSequence.h(l2.a_2.o(new Runnable() {
                @Override
                public void run() {
                    i_2.a.z(new Runnable() {
                        @Override
                        public void run() {
                            // Round the value to the nearest multiple of 5
                            int remainder = value % 5;
                            // Java's % keeps the sign of value. So 12 gives 10, 13 gives 15, and
                            // -7 has remainder -2 and becomes -5.
                            text = "+" + (value-remainder + (remainder<3?0:5));
                            MainApp.drawLabel(label, text);
                        }
                    });
                }
            }));
            celebrateSequence.h(l2.a_2.q(1, 1, 0.3f, h2.e_2.j));

            l(celebrateSequence);

            mainSequence.h(l2.a_2.d(0.3f));
        }

        if (positioner==null) {
            positioner = new CurveMoveAction();
        }
        else {
            positioner.reset();
        }
        positioner.setStart(L(), N());
        h2.l_2 pos = new h2.l_2();
        piece.V(pos);
        if (piece.F()==0 || piece.F()==90 || piece.F()==180) {
        }
        else if (piece.F()==-90) {
        }
        positioner.setFirstControl(L(), N());
        // The second control point sits at the target x and halfway to the target y. With N() 100
        // and pos.g 300 it is at y 200.
        positioner.setSecondControl(pos.f, N() + (pos.g-N())*0.5f);
        // The end is offset by half the gap between piece.K() and half of K(). Values 100 and 60
        // give (100 - 30) / 2 = 35.
        positioner.setEnd(pos.f + (piece.K()-K()*0.5f)/2, pos.g + (piece.A()-A()*0.5f)/2);
        positioner.j(0.5f);
        positioner.k(h2.e_2.h);

        if (callbackAction== null) {
            callbackAction = new l_2();
        }
        callbackAction.reset();
        callbackAction.i(resetAction);

        mainSequence.h(l2.a_2.d(drop));
        mainSequence.h(delay);
        mainSequence.h(positioner);
        mainSequence.h(callbackAction);

        l(mainSequence);
    }

    @Override
    public void r0(float width, float height) {
        super.r0(width, height);

        // Children take the popup's new size, and the label text is drawn again after its resize.
        background.r0(width, height);
        background.k0(1);
        background.p0(0.8f);

        label.r0(width, height);
        MainApp.drawLabel(label, text);
    }

    @Override
    public void reset() {
        p0(0);
    }
}
