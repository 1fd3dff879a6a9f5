/*
 * A speech bubble of a body and a tail that shows one message next to a point. showMessage sizes
 * the body to the text, clamps its width against maxWidth, places the bubble to the left or right
 * of the point with the tail on that side, fades it in and plays a pop sound. When animate is set
 * it then calls startAnimation, which queues a pause, a shrink, a slide and a final step that
 * removes the bubble and runs onFinished. Action objects are kept in fields and reset on each use.
 */
package game.ui.bubble;

import app.config.Styles;
import app.game.BaseScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup.TextKey;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import game.drawables.GameDrawables;
import game.drawables.OvalDrawables;
import platform.Device;

public class WordPopup extends Group {
    private float bubbleWidth;
    private int kind;
    private float maxWidth, originY;
    private int variant;
    private Label message;
    private Image bubbleBody, bubbleTail;
    private float tailAngle = 0;
    private float pauseDuration = 0;
    private AlphaAction fadeOut;
    private DelayAction pause;
    private ScaleToAction shrink;
    private MoveToAction slide;
    private RunnableAction finishAction;
    private Runnable onFinished;
    private SequenceAction sequence;
    private BaseScreen game;
    private boolean active;

    public WordPopup(BaseScreen game, float maxWidth, float originY, int kind, int variant) {
        bubbleWidth = 0;
        this.game = game;
        this.kind = kind;
        this.maxWidth = maxWidth;
        this.originY = originY;
        this.variant = variant;

        bubbleBody = new Image(OvalDrawables.bubbleBody);
        bubbleBody.setColor(Styles.bubbleColor);

        // kind 8 takes bubbleArrow; every other kind takes bubbleArrowRight.
        bubbleTail = new Image(kind == 8
                ? GameDrawables.bubbleArrow
                : GameDrawables.bubbleArrowRight);
        bubbleTail.setColor(Styles.bubbleColor);

        // The tail is added first so the body draws over its base.
        addActor(bubbleTail);
        addActor(bubbleBody);

        // Touch is disabled so the bubble never takes input meant for what lies beneath it.
        setTouchable(Touchable.disabled);
    }

    /**
     * Each action object is created once and reset on later calls rather than reallocated. They
     * are queued in sequence, so finishAction runs after pause, shrink and slide. Clearing active
     * here means isActive stays true only for messages shown without animation.
     */
    public void startAnimation() {
        active = false;
        if (pause == null) {
            pause = new DelayAction();
        } else {
            pause.reset();
        }
        // pauseDuration is set by showMessage: 1.2 when animate is set, otherwise 0.
        pause.setDuration(pauseDuration);

        if (shrink == null) {
            shrink = new ScaleToAction();
        } else {
            shrink.reset();
        }

        // Shrinks to zero in 0.1 s about the origin that showMessage set, the bottom corner
        // nearest the given point.
        shrink.setScale(0, 0);
        shrink.setDuration(0.1f);
        shrink.setInterpolation(Interpolation.smooth);

        if (slide == null) {
            slide = new MoveToAction();
        } else {
            slide.reset();
        }
        // slide.setPosition gets the point one popup width to the right and one popup-plus-tail
        // height below the current position; slide.setStartPosition gets the current position.
        slide.setPosition(getX() + getWidth(), getY() - getHeight() - bubbleTail.getHeight());
        slide.setStartPosition(getX(), getY());
        slide.setDuration(0.1f);
        slide.setInterpolation(Interpolation.smooth);

        if (finishAction == null) {
            finishAction = new RunnableAction();
        } else {
            finishAction.reset();
        }
        finishAction.setRunnable(new Runnable() {
            @Override
            public void run () {
                // Runs last: removes the bubble from its parent, hides it, then calls the
                // onFinished given to the latest showMessage.
                remove(); // Remove from stage
                setVisible(false);

                if (onFinished != null) {
                    onFinished.run();
                }
            }
        });

        if (sequence == null) {
            sequence = new SequenceAction();
        } else {
            sequence.reset();
        }
        // Total time is pauseDuration plus 0.2 s, e.g. 1.4 s for an animated message.
        sequence.addAction(pause);
        sequence.addAction(shrink);
        sequence.addAction(slide);
        sequence.addAction(finishAction);

        addAction(sequence);
    }

    public boolean isActive() {
        return active;
    }

    public void showMessage(String string, TextKey key, String key2, float x, float y, int align, boolean animate, boolean fromBackButton, Runnable onFinished) {
        // onFinished and active are replaced on every call, so a later message takes over any
        // pending callback.
        this.onFinished = onFinished;
        active = true;
        // Alpha starts at 0 so fadeOut below fades the bubble in over 0.3 s; scale 1 undoes any
        // earlier shrink.
        getColor().a = 0;
        setScale(1);
        pauseDuration = (animate) ? 1.2f : 0;
        // Each message starts from 30% of maxWidth on mobile and 60% elsewhere, e.g. 300 or 600
        // for maxWidth 1000.
        bubbleWidth = maxWidth * (Device.isMobile() ? 0.3f : 0.6f);

        // Only Align.left and Align.right are handled; any other align leaves the width unclamped
        // here and keeps the position and tail angle from before.
        switch(align){
            // Right of x: width is cut so the bubble ends at maxWidth, e.g. maxWidth 1000, x 800
            // and width 300 give 200.
            case Align.right:
                if (x + bubbleWidth > maxWidth){
                    bubbleWidth = maxWidth - x;
                }
                break;
            // Left of x: width is cut so the bubble starts at 0, e.g. x 200 with width 300 gives
            // 200.
            case Align.left:
                if (x - bubbleWidth < 0) {
                    bubbleWidth = x;
                }
                break;
        }

        // With neither string nor key, the previous label and body size stay as they were.
        if (string != null || key != null) {
            // This sets the scale on mediumFont's shared data, not on a copy, so other users of
            // that font see it too.
            LocaleManager.mediumFont.getData().setScale(LocaleManager.font.getData().scaleX * .6f);
            Label.LabelStyle style = new Label.LabelStyle(LocaleManager.mediumFont, Styles.messageColor);
            if (message != null) message.remove();
            message = new Label((string != null) ? string : LocaleManager.getText(key), style);
            message.setWrap(true);

            addActor(message);
            GlyphLayout layout = Pools.obtain(GlyphLayout.class);
            // Width is measured as one line with two spaces of padding on each side.
            layout.setText(message.getStyle().font, "  " + message.getText() + "  ");

            float wrapWidth = bubbleWidth * 0.9f;

            // Line count is an estimate from total width over 90% of the budget, e.g. 500 over 270
            // gives 2; only one versus more changes the layout.
            int lines = (int) Math.ceil(layout.width / wrapWidth);

            message.setWidth((lines == 1) ? layout.width : wrapWidth);
            // One line: body is 2.2× the label's preferred height and 1.1× its width; more lines:
            // 1.1× the wrapped height and the full budget width.
            bubbleBody.setHeight(message.getPrefHeight() * (1.1f) * ((lines == 1) ? 2 : 1));
            bubbleBody.setWidth((lines == 1) ? message.getWidth() * 1.1f : bubbleWidth);

            // The group takes the body's size; the tail hangs below it at negative y, outside
            // those bounds.
            setSize(bubbleBody.getWidth(), bubbleBody.getHeight());

            message.setAlignment(Align.center);
            message.setX((getWidth() - message.getWidth()) * 0.5f);
            message.setY((getHeight() - message.getHeight()) * 0.5f);

            // The layout taken from Pools.obtain is handed back with Pools.free; do not use it after
            // this line.
            Pools.free(layout);
        }
        // The tail is 16/60 of the body height and 124/160 as wide as tall, e.g. body 60 gives 16
        // by 12.4.
        bubbleTail.setHeight(bubbleBody.getHeight() * 16 / 60f);
        bubbleTail.setWidth(bubbleTail.getHeight() * 124 / 160f);
        bubbleTail.setY(-bubbleTail.getHeight());

        switch(align){
            case Align.left:
                tailAngle = 25;
                bubbleTail.setX(bubbleBody.getWidth() - bubbleTail.getWidth() * 1.5f);
                bubbleTail.setOrigin(Align.topLeft);
                setOrigin(Align.bottomRight);
                // The bubble's right edge is at x; with fromBackButton its top is at y, otherwise
                // its bottom.
                setPosition(x - getWidth(), fromBackButton ? y - getHeight() : y);

                // Variant 2 turns the tail to 100 degrees and moves it up near the body's top
                // right corner.
                if (variant == 2) {
                    tailAngle += 75;
                    bubbleTail.setX(bubbleBody.getWidth() - bubbleTail.getWidth() * 0.3f);
                    // getY() is -tail height here, so y becomes body height - 2.1 × tail height, e.g.
                    // 60 - 33.6 = 26.4.
                    bubbleTail.setY(bubbleTail.getY() + bubbleBody.getHeight() - bubbleTail.getHeight() * 1.1f);
                }
                break;
            case Align.right:
                tailAngle = -25;
                bubbleTail.setX(bubbleTail.getWidth() - bubbleTail.getWidth() * 0.5f);
                bubbleTail.setOrigin(Align.topRight);
                setOrigin(Align.bottomLeft);
                // Mirror of the left case: the left edge is at x and the tail tilts -25 degrees,
                // or -100 for variant 2.
                setPosition(x, fromBackButton ? y - getHeight() : y);

                if (variant == 2) {
                    tailAngle += -75;
                    bubbleTail.setX(-bubbleTail.getWidth() * 0.7f);
                    bubbleTail.setY(bubbleTail.getY() + bubbleBody.getHeight() - bubbleTail.getHeight()*1.1f);
                }
                break;
        }
        bubbleTail.setRotation(tailAngle);
        if (fadeOut == null) {
            fadeOut = new AlphaAction();
        } else {
            fadeOut.reset();
        }
        fadeOut.setAlpha(1);
        fadeOut.setDuration(0.3f);
        // fadeOut runs alongside any sequence that startAnimation adds next.
        addAction(fadeOut);

        game.playSound("sound/bubble_pop.wav", 0.5f);

        // Without animate nothing here removes the bubble, and isActive stays true.
        if (animate) {
            startAnimation();
        }
    }
}
