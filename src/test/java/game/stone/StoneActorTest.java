/*
 * Puts StoneActor on a 480 by 800 stage and sends touches through Stage. The stone's own
 * TileListener turns them into calls on a GameListener, which records each call as "isDrop x,y".
 * The face test instead watches which pip textures the shared AssetLoader.manager loads and
 * releases. Setup runs once per class, while each test builds its own stone and stage and gets a
 * fresh list of calls.
 */
package game.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.events.GameListener;
import app.game2.AssetLoader;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import config.AssetPaths;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import testutil.NoopGL;

/** A stone's face, and a player's drag and tap on it through its own TileListener on a stage. */
public class StoneActorTest {
    private static HeadlessApplication app;

    @BeforeClass
    public static void gdx() {
        app = new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = NoopGL.create();
        // The mock reports 480 by 800, the same size the ScreenViewport is updated to below.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 480; }
            @Override public int getHeight() { return 800; }
        };
        // A fresh loader means only textures loaded by these tests count as loaded.
        AssetLoader.manager = new AssetLoader();
    }

    @AfterClass
    public static void stop() {
        app.exit();
    }

    private final List<String> calls = new ArrayList<>();
    /** Takes no drop (answers true, as the board does below its hand strip). */
    private final GameListener board = (stone, isDrop, x, y) -> calls.add(isDrop + " " + Math.round(x) + "," + Math.round(y));

    private Stage stageWith(StoneActor stone) {
        ScreenViewport viewport = new ScreenViewport();
        // Centring the camera puts world (0, 0) at the bottom-left of the screen, which the y flip
        // in drag depends on.
        viewport.update(480, 800, true);
        Stage stage = new Stage(viewport);
        // The stone covers world x from 100 to 150 and y from 100 to 200.
        stone.setBounds(100, 100, 50, 100);
        stone.setTouchable(Touchable.enabled);
        stage.addActor(stone);
        return stage;
    }

    /** Screen y grows downwards: world (x, y) is screen (x, 800 - y). */
    private static void drag(Stage stage, int x0, int y0, int x1, int y1) {
        stage.touchDown(x0, 800 - y0, 0, 0);
        stage.touchDragged(x1, 800 - y1, 0);
        stage.touchUp(x1, 800 - y1, 0, 0);
    }

    @Test
    public void faceIsBuiltFromBothPipValuesInTheTileTheme() {
        StoneActor stone = new StoneActor(2, 5);
        stone.setSize(50, 100);
        stone.applyFaceUp(true, "red");
        // The face loads -1, 0 and the stone's two values, 2 and 5, in the given theme.
        for (int part : new int[] {-1, 0, 2, 5}) {
            assertTrue(AssetLoader.manager.isLoaded(AssetPaths.pipTexture(part, "red")));
        }
        // A value the stone does not have stays unloaded, and so does the null theme.
        assertFalse(AssetLoader.manager.isLoaded(AssetPaths.pipTexture(3, "red")));
        assertFalse(AssetLoader.manager.isLoaded(AssetPaths.pipTexture(2, null)));
        TextureRegionDrawable face = (TextureRegionDrawable) stone.getDrawable();
        // The face region is as tall as the -1 texture, while the actor keeps the height it was
        // given.
        assertEquals(AssetLoader.manager.get(AssetPaths.pipTexture(-1, "red"), Texture.class).getHeight(),
                face.getRegion().getRegionHeight());
        assertEquals(100, stone.getHeight(), 0);

        stone.setFaceUp(false); // a new face: the old one's texture is released
        assertEquals(0, face.getRegion().getTexture().getTextureObjectHandle());
    }

    /** The drop finds the chain end nearest a stone by the stones' centres, at each right angle the chain lays them. */
    @Test
    public void rotatedOriginIsTheStonesCentreOnTheStage() {
        StoneActor stone = new StoneActor(2, 5);
        Stage stage = stageWith(stone);
        // Rotating about the corner moves the centre, so getRotatedOrigin must follow the rotation
        // rather than the unrotated origin.
        stone.setOrigin(0, 0);
        for (int angle : new int[] {0, 90, 180, -90}) {
            stone.setRotation(angle);
            // (25, 50) is the centre of the 50 by 100 stone.
            Vector2 centre = stone.localToStageCoordinates(new Vector2(25, 50));
            assertTrue(angle + " " + stone.getRotatedOrigin(), centre.epsilonEquals(stone.getRotatedOrigin(), 0.01f));
        }
    }

    @Test
    public void dragReportsPreviewThenDropOnlyWhileEnabled() {
        StoneActor stone = new StoneActor(2, 5);
        Stage stage = stageWith(stone);
        stone.getTileListener().setListener(board);

        drag(stage, 110, 120, 130, 160);
        // The drag moves 20 right and 40 up, so the stone is at 100 + 20, 100 + 40 when the
        // preview and the drop are reported.
        assertEquals(List.of("false 120,140", "true 120,140"), calls);
        // the drop was answered true: the stone goes back where the drag began
        assertEquals(100, stone.getX(), 0.01f);
        assertEquals(100, stone.getY(), 0.01f);

        calls.clear();
        stone.getTileListener().setEnabled(false);
        drag(stage, 110, 120, 130, 160);
        // With dragging off, neither the preview nor the drop is reported, and the stone does not
        // move.
        assertEquals(List.of(), calls);
        assertEquals(100, stone.getX(), 0.01f);
    }

    @Test
    public void tapReachesPressListenerAlsoWhileDragIsDisabled() {
        StoneActor stone = new StoneActor(3, 3);
        Stage stage = stageWith(stone);
        stone.getTileListener().setEnabled(false);
        stone.getTileListener().setPressListener(board);

        stage.touchDown(120, 800 - 150, 0, 0);
        stage.touchUp(120, 800 - 150, 0, 0);
        // The press listener gets true and the stone's own position, 100,100, not the touch point
        // (120, 150).
        assertEquals(List.of("true 100,100"), calls);
    }
}
