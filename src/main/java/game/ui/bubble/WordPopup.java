package game.ui.bubble;

import app.config.Styles;
import app.game.BaseScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup.TextKey;
import app.platform.Platform;
import game.drawables.GameDrawables;
import game.drawables.OvalDrawables;
import l2.l_2;
import l2.m_2;
import l2.n_2;
import o2.b0_2;

/**
 * Speech-bubble popup built from a body image, a tail image and an optional text label, all sized
 * against maxWidth.
 */
public class WordPopup extends k2.e_2 {
    private float bubbleWidth;
    private int kind;
    private float maxWidth, originY;
    private int variant;
    private m2.g_2 message;
    private m2.d_2 bubbleBodyCamera, bubbleTailCamera;
    private float tailAngle = 0;
    private float targetScale = 0;
    private l2.b_2 fadeOut;
    private l2.c_2 swell;
    private m_2 bounce;
    private l2.f_2 slide;
    private l_2 finishAction;
    private Runnable onFinished;
    private n_2 sequence;
    private BaseScreen game;
    private boolean active;

    public WordPopup(BaseScreen game, float maxWidth, float originY, int kind, int variant) {
        bubbleWidth = 0;
        this.game = game;
        this.kind = kind;
        this.maxWidth = maxWidth;
        this.originY = originY;
        this.variant = variant;
        // Starting width is 30% of maxWidth on mobile and 60% elsewhere, e.g. 300 or 600 for
        // maxWidth 1000. showMessage can only shrink it and nothing here widens it again, so later
        // messages on the same popup keep the narrower width.
        bubbleWidth = maxWidth * (Platform.isMobile() ? 0.3f : 0.6f);

        bubbleBodyCamera = new m2.d_2(OvalDrawables.bubbleBody);
        bubbleBodyCamera.g0(Styles.bubbleColor);

        // Kind 8 uses bubbleArrow; every other kind uses bubbleArrowRight.
        bubbleTailCamera = new m2.d_2(kind == 8
                ? GameDrawables.bubbleArrow
                : GameDrawables.bubbleArrowRight);
        bubbleTailCamera.g0(Styles.bubbleColor);

        B0(bubbleTailCamera);
        B0(bubbleBodyCamera);

        t0(k2.i_2.disabled);
    }

    /**
     * Each action object is created once and reset on later calls rather than reallocated. They
     * are queued in sequence, so finishAction runs after swell, bounce and slide. Clearing active
     * here means isActive stays true only for messages shown without animation.
     */
    public void startAnimation() {
        active = false;
        if (swell == null) {
            swell = new l2.c_2();
        } else {
            swell.reset();
        }
        // targetScale is set by showMessage: 1.2 when animate is set, otherwise 0.
        swell.j(targetScale);

        if (bounce == null) {
            bounce = new m_2();
        } else {
            bounce.reset();
        }

        bounce.n(0, 0);
        bounce.j(0.1f);
        bounce.k(h2.e_2.b);

        if (slide == null) {
            slide = new l2.f_2();
        } else {
            slide.reset();
        }
        // slide.m gets the point one popup width to the right and one popup-plus-tail height below
        // the current position; slide.n gets the current position.
        slide.m(L() + K(), N() - A() - bubbleTailCamera.A());
        slide.n(L(), N());
        slide.j(0.1f);
        slide.k(h2.e_2.b);

        if (finishAction == null) {
            finishAction = new l_2();
        } else {
            finishAction.reset();
        }
        finishAction.i(new Runnable() {
            @Override
            public void run () {
                a0(); // Remove from stage
                u0(false);

                // onFinished is read when the action runs, so the callback from the most recent
                // showMessage is the one called.
                if (onFinished != null) {
                    onFinished.run();
                }
            }
        });

        if (sequence == null) {
            sequence = new n_2();
        } else {
            sequence.reset();
        }
        sequence.h(swell);
        sequence.h(bounce);
        sequence.h(slide);
        sequence.h(finishAction);

        l(sequence);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only align 8 and 16 clamp the width and place the tail; other values leave both as they
     * were. fromBackButton shifts the popup down by its own height.
     */
    public void showMessage(String string, TextKey key, String key2, float x, float y, int align, boolean animate, boolean fromBackButton, Runnable onFinished2) {
        onFinished = onFinished2;
        active = true;
        y().d = 0;
        p0(1);
        targetScale = (animate) ? 1.2f : 0;

        // With align 16 the bubble grows right from x, so its width is capped at maxWidth - x,
        // e.g. x 800 and maxWidth 1000 give 200. With align 8 it grows left, so its width is
        // capped at x.
        switch(align){
            case 16:
                if (x + bubbleWidth > maxWidth){
                    bubbleWidth = maxWidth - x;
                }
                break;
            case 8:
                if (x - bubbleWidth < 0) {
                    bubbleWidth = x;
                }
                break;
        }

        // A literal string wins over key. With neither, the body, popup size and label keep the
        // values from the previous message.
        if (string != null || key != null) {
            LocaleManager.assetLoader.k().S(LocaleManager.display.k().t * .6f);
            m2.g_2.a_2 style = new m2.g_2.a_2(LocaleManager.assetLoader, Styles.messageStyle);
            message = new m2.g_2((string != null) ? string : LocaleManager.getText(key), style);
            message.N0(true);

            B0(message);
            t1.d_2 layout = b0_2.e(t1.d_2.class);
            // The text is measured with two spaces of padding on each side.
            layout.g(message.E0().a, "  " + message.F0() + "  ");

            float wrapWith = bubbleWidth * 0.9f;

            // The line count is the measured width over 90% of the bubble width, rounded up; e.g.
            // 500 over 270 gives 2.
            int lines = (int) Math.ceil(layout.i / wrapWith);

            message.v0((lines == 1) ? layout.i : wrapWith);
            // A single line gets a body twice as tall (label height × 1.1 × 2) and only 10% wider
            // than the text. Multiple lines use the full bubbleWidth.
            bubbleBodyCamera.i0(message.d() * (1.1f) * ((lines == 1) ? 2 : 1));
            bubbleBodyCamera.v0((lines == 1) ? message.K() * 1.1f : bubbleWidth);

            r0(bubbleBodyCamera.K(), bubbleBodyCamera.A());

            message.H0(1);
            message.w0((K() - message.K()) * 0.5f);
            message.x0((A() - message.A()) * 0.5f);

            // The layout taken from b0_2.e is handed back with b0_2.a; do not use it after this
            // line.
            b0_2.a(layout);
        }
        // The tail is 16/60 of the body height and 124/160 as wide as it is tall; a 60-unit body
        // gives a tail 16 high and 12.4 wide, hung below the popup by its own height.
        bubbleTailCamera.i0(bubbleBodyCamera.A() * 16 / 60f);
        bubbleTailCamera.v0(bubbleTailCamera.A() * 124 / 160f);
        bubbleTailCamera.x0(-bubbleTailCamera.A());

        // With align 8 the popup's right edge sits at x and the tail tilts 25°. With align 16 its
        // left edge sits at x and the tail tilts -25°. Variant 2 adds 75° in the same direction
        // and lifts the tail up the body's side.
        switch(align){
            case 8:
                tailAngle = 25;
                bubbleTailCamera.w0(bubbleBodyCamera.K() - bubbleTailCamera.K() * 1.5f);
                bubbleTailCamera.k0(10);
                k0(20);
                m0(x - K(), fromBackButton ? y - A() : y);

                if (variant == 2) {
                    tailAngle += 75;
                    bubbleTailCamera.w0(bubbleBodyCamera.K() - bubbleTailCamera.K() * 0.3f);
                    // N() is -tail height here, so y becomes body height - 2.1 × tail height, e.g.
                    // 60 - 33.6 = 26.4.
                    bubbleTailCamera.x0(bubbleTailCamera.N() + bubbleBodyCamera.A() - bubbleTailCamera.A() * 1.1f);
                }
                break;
            case 16:
                tailAngle = -25;
                bubbleTailCamera.w0(bubbleTailCamera.K() - bubbleTailCamera.K() * 0.5f);
                bubbleTailCamera.k0(18);
                k0(12);
                m0(x, fromBackButton ? y - A() : y);

                if (variant == 2) {
                    tailAngle += -75;
                    bubbleTailCamera.w0(-bubbleTailCamera.K() * 0.7f);
                    bubbleTailCamera.x0(bubbleTailCamera.N() + bubbleBodyCamera.A() - bubbleTailCamera.A()*1.1f);
                }
                break;
        }
        // Applied after the switch so the variant's extra angle is included. For other align
        // values tailAngle keeps its previous value.
        bubbleTailCamera.o0(tailAngle);
        if (fadeOut == null) {
            fadeOut = new l2.b_2();
        } else {
            fadeOut.reset();
        }
        fadeOut.m(1);
        fadeOut.j(0.3f);
        l(fadeOut);

        game.playSound("sound/bubble_pop.wav", 0.5f);

        // Without animate, nothing here ever runs onFinished or removes the popup.
        if (animate) {
            startAnimation();
        }
    }
}
