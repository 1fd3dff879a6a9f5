/*
 * Runs the program's ScreenViewport against a fake 480 by 800 display and the no-op GL, checking
 * how screen points map into world coordinates and back, and how setUnitScale shrinks the world.
 */
package viewport;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;

import testutil.NoopGL;

public class ScreenViewportTest {

	@Test
	public void mapsScreenPointsToWorldAndBack () {
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth () { return 480; }
			@Override public int getHeight () { return 800; }
			@Override public int getBackBufferWidth () { return 480; }
			@Override public int getBackBufferHeight () { return 800; }
		};
		Gdx.gl = Gdx.gl20 = NoopGL.create();
		GdxNativesLoader.load();
		ScreenViewport viewport = new ScreenViewport();
		viewport.update(480, 800, true);
		assertEquals(480, viewport.getWorldWidth(), 0);
		assertEquals(800, viewport.getWorldHeight(), 0);
		// screen y grows downwards, world y upwards
		Vector2 world = viewport.toWorldCoordinates(new Vector2(100, 100));
		assertEquals(100, world.x, 0.01f);
		// 100 from the top of an 800-high screen is 700 up from the bottom.
		assertEquals(700, world.y, 0.01f);
		Vector2 screen = viewport.toScreenCoordinates(world);
		assertEquals(100, screen.x, 0.01f);
		// The trip back keeps y at 700 rather than returning to 100.
		assertEquals(700, screen.y, 0.01f);

		viewport.setUnitScale(0.5f);
		viewport.update(480, 800, true);
		assertEquals(240, viewport.getWorldWidth(), 0);
		world = viewport.toWorldCoordinates(new Vector2(100, 100));
		// At scale 0.5 the world is 240 wide and the same point lands at half of (100, 700).
		assertEquals(50, world.x, 0.01f);
		assertEquals(350, world.y, 0.01f);
	}
}
