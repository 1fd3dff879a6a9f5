package game.ui.bubble;

import app.game.BaseScreen;
import game.drawables.GameDrawables;
import l2.n_2;

/**
 * Full-screen banner with a backdrop, a light-beam image and a domino image; playIntro runs once
 * and then hands over to startLoop.
 */
public class DominoBanner extends k2.e_2 {
    private m2.d_2 leftImage, rightImage;
    private Runnable onFirst, onSecond;
    private BaseScreen game;
    private n_2 firstSeq, secondSeq, thirdSeq, leftSeq, rightSeq;

    public DominoBanner(BaseScreen game, Runnable onFirst, Runnable onSecond) {
        this.game = game;
        this.onFirst = onFirst;
        this.onSecond = onSecond;

        // Sized to k1.i_2.b's width and height; the images are centred horizontally against the
        // same values.
        r0(k1.i_2.b.getWidth(), k1.i_2.b.getHeight());
        k0(1);
        S0(true);

        B0(new Backdrop(K(), A(), true));

        leftImage = new m2.d_2(GameDrawables.lightBeam);
        leftImage.v0(k1.i_2.b.getWidth());
        // keep the image's aspect ratio
        leftImage.i0(leftImage.K() * 0.7326733f);
        leftImage.k0(1);
        leftImage.w0((k1.i_2.b.getWidth() - leftImage.K()) / 2);
        leftImage.x0(k1.i_2.b.getHeight() * 0.395f);
        B0(leftImage);

        leftImage.l(l2.a_2.j(-1, l2.a_2.k(10f, 1f)));

        rightImage = new m2.d_2(GameDrawables.domino);
        rightImage.v0(k1.i_2.b.getWidth() * 0.7f);
        // Height is 0.5251572 of width, e.g. 700 wide gives about 367.6 high.
        rightImage.i0(rightImage.K() * 0.5251572f);
        rightImage.k0(1);
        rightImage.w0((k1.i_2.b.getWidth() - rightImage.K()) / 2);
        rightImage.x0(k1.i_2.b.getHeight() * 0.495f);

        B0(rightImage);
    }

    /**
     * Both images get the same step, but only the right one's sequence runs onFirst, so it fires
     * once per call.
     */
    public void startLoop(){
        if (leftSeq == null) {
            leftSeq = new n_2();
        } else {
            leftSeq.reset();
        }
        leftSeq.h(l2.a_2.p(0f, 0f, 0.3f));

        if (rightSeq == null) {
            rightSeq = new n_2();
        } else {
            rightSeq.reset();
        }
        rightSeq.h(l2.a_2.p(0f, 0f, 0.3f));
        rightSeq.h(l2.a_2.o(onFirst));

        leftImage.l(leftSeq);
        rightImage.l(rightSeq);
    }

    /**
     * The two sequences on rightImage start together. onSecond fires at 1.4 s, the third
     * sequence's step starts at 2 s, and startLoop runs at 3.7 s. The sound plays after 0.5 s.
     */
    public void playIntro(){
        h2.e_2 interpolation = h2.e_2.d;

        if (firstSeq == null) {
            firstSeq = new n_2();
        } else {
            firstSeq.reset();
        }
        firstSeq.h(l2.a_2.q(1f, 1f, 0.5f, interpolation));
        firstSeq.h(l2.a_2.o(new Runnable(){
            @Override
            public void run() {
                game.playSound("sound/domino.mp3", 0.3f);
            }
        }));


        if (secondSeq == null) {
            secondSeq = new n_2();
        } else {
            secondSeq.reset();
        }
        secondSeq.h(l2.a_2.d(0.5f));
        secondSeq.h(l2.a_2.q(1.1f, 1.1f, 0.5f, interpolation));
        secondSeq.h(l2.a_2.d(0.4f));
        secondSeq.h(l2.a_2.o(onSecond));

        if (thirdSeq == null) {
            thirdSeq = new n_2();
        } else {
            thirdSeq.reset();
        }
        thirdSeq.h(l2.a_2.d(2f));
        thirdSeq.h(l2.a_2.q(1f, 1f, 0.7f, interpolation));
        thirdSeq.h(l2.a_2.d(1f));
        thirdSeq.h(l2.a_2.o(new Runnable() {
            @Override
            public void run() {
                startLoop();
            }
        }));

        // These values are set before the sequences are attached so each run starts from the same
        // state.
        p0(1);
        leftImage.p0(3);
        rightImage.p0(0);

        leftImage.l(firstSeq);
        rightImage.l(secondSeq);
        rightImage.l(thirdSeq);
    }
}
