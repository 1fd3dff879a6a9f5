/*
 * Builds the badge and the popup on a headless application with a no-op GL, the main atlas and a
 * default BitmapFont, all set once for the class. Both widgets are groups whose second child is
 * their label, which the label helper relies on. The popup test drives its actions by calling act
 * by hand.
 */
package game.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game2.AssetLoader;
import app.game2.LocaleManager;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.drawables.GameDrawables;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import testutil.NoopGL;

/** The board's score popup and end-value badge show the numbers they are given. */
public class ScoreBadgeTest {
    private static HeadlessApplication app;

    @BeforeClass
    public static void gdx() {
        app = new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = NoopGL.create();
        AssetLoader loader = new AssetLoader();
        loader.load(AssetLoader.mainAtlasPath, TextureAtlas.class);
        loader.finishLoading();
        GameDrawables.loadDrawables(loader);
        // ValueBadge is built with LocaleManager.font, so the font must be set before any test
        // runs.
        LocaleManager.font = new BitmapFont();
    }

    @AfterClass
    public static void stop() {
        app.exit();
    }

    private static Label label(Group group) {
        // Index 1 is the label and index 0 is the icon image.
        return (Label) group.getChildren().get(1);
    }

    @Test
    public void badgeShowsValueGreenOnlyForMultiplesOfFive() {
        ValueBadge badge = new ValueBadge("end", LocaleManager.font);
        // The second argument is the value shown. 15 is a multiple of five, so the icon is green.
        badge.showValue(40, 15);
        assertTrue(badge.isVisible());
        assertEquals("15", label(badge).getText().toString());
        Image icon = (Image) badge.getChildren().get(0);
        assertSame(GameDrawables.circleGreen, ((TextureRegionDrawable) icon.getDrawable()).getRegion());

        ValueBadge odd = new ValueBadge("end", LocaleManager.font);
        odd.showValue(40, 7);
        // 7 is not a multiple of five, so the icon is yellow.
        assertSame(GameDrawables.circleYellow, ((TextureRegionDrawable) ((Image) odd.getChildren().get(0)).getDrawable()).getRegion());
    }

    @Test
    public void popupShowsPointsThenFliesToThePieceAndFinishes() {
        boolean[] finished = {false};
        // The callback sets the flag when the effect ends, which stops the loop below.
        ScorePopup popup = new ScorePopup(12, () -> finished[0] = true);
        popup.setSize(60, 60);
        assertEquals("+12", label(popup).getText().toString());

        Group root = new Group();
        Actor piece = new Actor();
        piece.setBounds(200, 300, 100, 60);
        root.addActor(piece);
        // The piece and the popup share a parent, so their positions are in the same coordinates.
        root.addActor(popup);
        popup.playEffect(piece, 0.5f, 0.2f, 1, 0, false);
        // Runs at most 30 steps of 0.1 s, three seconds in all, and stops as soon as the callback
        // has run.
        for (int i = 0; i < 30 && !finished[0]; i++) popup.act(0.1f);
        assertTrue(finished[0]);
        // half the gap between the piece's size and half the popup's: (100 - 30) / 2, (60 - 30) / 2
        assertEquals(235, popup.getX(), 0.01f);
        assertEquals(315, popup.getY(), 0.01f);
        // The popup ends shrunk to nothing.
        assertEquals(0, popup.getScaleX(), 0);
    }
}
