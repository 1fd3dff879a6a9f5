package viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

/** A viewport that maps 1 world unit to 1 screen pixel, unless a different unit scale is set. */
public class ScreenViewport extends Viewport {
	private float unitScale = 1;

	/** Creates a new viewport using a {@link OrthographicCamera}. */
	public ScreenViewport () {
		this(new OrthographicCamera());
	}

	/** Creates a new viewport using the provided camera. */
	public ScreenViewport (Camera camera) {
		setCamera(camera);
	}

	@Override
	public void update (int screenWidth, int screenHeight, boolean centerCamera) {
		// The viewport always covers the whole screen, starting at the bottom-left origin.
		setScreenBounds(0, 0, screenWidth, screenHeight);
		// World size is the screen size times unitScale. A 800x600 screen with unitScale 0.5 gives
		// a 400x300 world.
		setWorldSize(screenWidth * unitScale, screenHeight * unitScale);
		apply(centerCamera);
	}

	/** @param unitScale The number of world units per screen pixel, for determining the world size. Default is 1. */
	public void setUnitScale (float unitScale) {
		this.unitScale = unitScale;
	}
}
