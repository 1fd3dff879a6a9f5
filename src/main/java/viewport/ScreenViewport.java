package viewport;

import graphics.DefaultCamera;
import graphics.ViewCamera;

/** A viewport that maps 1 world unit to 1 screen pixel, unless a different unit scale is set. */
public class ScreenViewport extends Viewport {
	private float unitScale = 1;

	/** Creates a new viewport using a {@link DefaultCamera}. */
	public ScreenViewport () {
		this(new DefaultCamera());
	}

	/** Creates a new viewport using the provided camera. */
	public ScreenViewport (ViewCamera camera) {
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
