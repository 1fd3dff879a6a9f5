/*
 * A full-screen banner made of a backdrop, a light beam that spins forever, and a domino picture.
 * playIntro shrinks the beam from 3× and grows the domino from zero with a slight overshoot, then
 * hands over to startLoop, which scales both to zero and runs onFirst; onSecond fires in the
 * middle of the intro. Every SequenceAction is kept in a field and reset before reuse, so repeated
 * calls build fresh step lists without new allocations.
 */
package game.ui.bubble;

import app.game.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import game.drawables.GameDrawables;

public class DominoBanner extends Group {
    private Image beamImage, dominoImage;
    private Runnable onFirst, onSecond;
    private BaseScreen game;
    /**
     * Kept across calls; reset clears a sequence's earlier steps before new ones are appended, so
     * steps never pile up.
     */
    private SequenceAction firstSeq, secondSeq, thirdSeq, beamSeq, dominoSeq;

    public DominoBanner(BaseScreen game, Runnable onFirst, Runnable onSecond) {
        this.game = game;
        this.onFirst = onFirst;
        this.onSecond = onSecond;

        // Sized to the screen's width and height; the images are centred horizontally against the
        // same values.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        setOrigin(Align.center);
        // Transform must be on for the group's own scale, set in playIntro, to reach its children
        // when drawn.
        setTransform(true);

        addActor(new Backdrop(getWidth(), getHeight(), true));

        beamImage = new Image(GameDrawables.lightBeam);
        beamImage.setWidth(Gdx.graphics.getWidth());
        // keep the image's aspect ratio
        beamImage.setHeight(beamImage.getWidth() * 0.7326733f);
        beamImage.setOrigin(Align.center);
        beamImage.setX((Gdx.graphics.getWidth() - beamImage.getWidth()) / 2);
        beamImage.setY(Gdx.graphics.getHeight() * 0.395f);
        addActor(beamImage);

        // A repeat count of -1 repeats forever, so the beam turns 10 degrees per second for as
        // long as the banner lives, alongside any scale sequence.
        beamImage.addAction(Actions.repeat(-1, Actions.rotateBy(10f, 1f)));

        dominoImage = new Image(GameDrawables.domino);
        dominoImage.setWidth(Gdx.graphics.getWidth() * 0.7f);
        // Height over width of the domino picture, e.g. a width of 700 gives about 367.6.
        dominoImage.setHeight(dominoImage.getWidth() * 0.5251572f);
        dominoImage.setOrigin(Align.center);
        dominoImage.setX((Gdx.graphics.getWidth() - dominoImage.getWidth()) / 2);
        // The domino sits a tenth of the screen height above the beam's bottom edge.
        dominoImage.setY(Gdx.graphics.getHeight() * 0.495f);

        addActor(dominoImage);
    }

    /**
     * Both images get the same step, but only the domino image's sequence runs onFirst, so it fires
     * once per call.
     */
    public void startLoop(){
        if (beamSeq == null) {
            beamSeq = new SequenceAction();
        } else {
            beamSeq.reset();
        }
        // A 0.3 s shrink to nothing; the beam's sequence ends there while the domino's goes on to
        // run onFirst.
        beamSeq.addAction(Actions.scaleTo(0f, 0f, 0.3f));

        if (dominoSeq == null) {
            dominoSeq = new SequenceAction();
        } else {
            dominoSeq.reset();
        }
        dominoSeq.addAction(Actions.scaleTo(0f, 0f, 0.3f));
        dominoSeq.addAction(Actions.run(onFirst));

        beamImage.addAction(beamSeq);
        dominoImage.addAction(dominoSeq);
    }

    /**
     * The two sequences on dominoImage start together. onSecond fires at 1.4 s, the third
     * sequence's step starts at 2 s, and startLoop runs at 3.7 s. The sound plays after 0.5 s.
     */
    public void playIntro(){
        Interpolation interpolation = Interpolation.smoother;

        if (firstSeq == null) {
            firstSeq = new SequenceAction();
        } else {
            firstSeq.reset();
        }
        firstSeq.addAction(Actions.scaleTo(1f, 1f, 0.5f, interpolation));
        firstSeq.addAction(Actions.run(new Runnable(){
            @Override
            public void run() {
                game.playSound("sound/domino.mp3", 0.3f);
            }
        }));


        if (secondSeq == null) {
            secondSeq = new SequenceAction();
        } else {
            secondSeq.reset();
        }
        secondSeq.addAction(Actions.delay(0.5f));
        secondSeq.addAction(Actions.scaleTo(1.1f, 1.1f, 0.5f, interpolation));
        secondSeq.addAction(Actions.delay(0.4f));
        secondSeq.addAction(Actions.run(onSecond));

        if (thirdSeq == null) {
            thirdSeq = new SequenceAction();
        } else {
            thirdSeq.reset();
        }
        thirdSeq.addAction(Actions.delay(2f));
        thirdSeq.addAction(Actions.scaleTo(1f, 1f, 0.7f, interpolation));
        thirdSeq.addAction(Actions.delay(1f));
        thirdSeq.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                startLoop();
            }
        }));

        // Starting values the sequences animate from: group at full size, beam at 3× and shrinking
        // to 1 in 0.5 s, domino at zero.
        setScale(1);
        beamImage.setScale(3);
        dominoImage.setScale(0);

        beamImage.addAction(firstSeq);
        dominoImage.addAction(secondSeq);
        // Both domino sequences run side by side: secondSeq's scale to 1.1 ends at 1.0 s and
        // thirdSeq's scale back to 1 begins at 2.0 s, so the two scale steps never overlap.
        dominoImage.addAction(thirdSeq);
    }
}
