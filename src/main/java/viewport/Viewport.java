package viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/** Base class for viewports, which map the camera's world size to an area of the screen. */
public abstract class Viewport {
	private Camera camera;
	private float worldWidth;
	private float worldHeight;
	private int screenX;
	private int screenY;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Scratch vector shared by toScreenCoordinates and toWorldCoordinates, so calls from different
	 * threads must not overlap.
	 */
	private final Vector3 tmp = new Vector3();

	/** Calls {@link #apply(boolean) apply(false)}. */
	public void apply () {
		apply(false);
	}

	/** Sets the GL viewport to the screen bounds and updates the camera with the world size.
	 * @param centerCamera If true, the camera position is set to worldWidth/2, worldHeight/2, causing worldSize/2 to be
	 *           centered in the middle of the viewport. */
	public void apply (boolean centerCamera) {
		// Uses the bounds stored by the last setScreenBounds. Setting them alone changes nothing
		// until apply runs.
		HdpiUtils.glViewport(screenX, screenY, screenWidth, screenHeight);
		Camera camera = this.camera;
		camera.viewportWidth = worldWidth;
		camera.viewportHeight = worldHeight;
		// The camera is moved only when centering. Otherwise it keeps its position and only its
		// visible size changes.
		if (centerCamera) camera.position.set(worldWidth / 2, worldHeight / 2, 0);
		// This must come after the viewport size is assigned, so the camera update uses the new
		// world size.
		camera.update();
	}

	/** Updates the viewport's screen bounds using the specified screen size and calls {@link #apply(boolean)}.
	 * @param centerCamera If true, the camera position is set to worldWidth/2, worldHeight/2, causing worldSize/2 to be
	 *           centered in the middle of the viewport. */
	public abstract void update (int screenWidth, int screenHeight, boolean centerCamera);

	/** Calculates a scissor rectangle in screen coordinates from the given rectangle, transformed by the specified matrix
	 * and mapped through the viewport's screen position and size.
	 * @param scissor The source scissor rectangle.
	 * @param scissorBounds The resulting scissor rectangle, in screen coordinates. */
	public void applyScissor (Matrix4 transformMatrix, Rectangle scissor, Rectangle scissorBounds) {
		ScissorStack.calculateScissors(camera, screenX, screenY, screenWidth, screenHeight, transformMatrix, scissor, scissorBounds);
	}

	/** The camera used to determine the visible area and how world coordinates are projected to the screen. */
	public Camera getCamera () {
		return camera;
	}

	/** Returns the viewport's height in screen coordinates. */
	public int getScreenHeight () {
		return screenHeight;
	}

	/** Returns the viewport's width in screen coordinates. */
	public int getScreenWidth () {
		return screenWidth;
	}

	/** Returns the viewport's x position in screen coordinates. */
	public int getScreenX () {
		return screenX;
	}

	/** Returns the viewport's y position in screen coordinates. */
	public int getScreenY () {
		return screenY;
	}

	/** Returns the viewport's world height. */
	public float getWorldHeight () {
		return worldHeight;
	}

	/** Returns the viewport's world width. */
	public float getWorldWidth () {
		return worldWidth;
	}

	/** Transforms the specified point in world coordinates to screen coordinates.
	 * @return The point that was passed in, transformed to screen coordinates. */
	public Vector2 toScreenCoordinates (Vector2 worldCoords) {
		tmp.set(worldCoords.x, worldCoords.y, 1);
		camera.project(tmp, screenX, screenY, screenWidth, screenHeight);
		// Overwrites and returns the caller's point instead of allocating a new one.
		worldCoords.set(tmp.x, tmp.y);
		return worldCoords;
	}

	/** Sets the camera used by this viewport. */
	public void setCamera (Camera camera) {
		this.camera = camera;
	}

	/**
	 * Only stores the bounds. GL and the camera pick them up on the next apply.
	 */
	public void setScreenBounds (int screenX, int screenY, int screenWidth, int screenHeight) {
		this.screenX = screenX;
		this.screenY = screenY;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/** Sets the viewport's world size. */
	public void setWorldSize (float worldWidth, float worldHeight) {
		// Only stores the size. The camera picks it up on the next apply.
		this.worldWidth = worldWidth;
		this.worldHeight = worldHeight;
	}

	/** Transforms the specified point in screen coordinates to world coordinates.
	 * @return The point that was passed in, transformed to world coordinates. */
	public Vector2 toWorldCoordinates (Vector2 screenCoords) {
		tmp.set(screenCoords.x, screenCoords.y, 1);
		camera.unproject(tmp, screenX, screenY, screenWidth, screenHeight);
		// Overwrites and returns the caller's point. Only x and y are kept.
		screenCoords.set(tmp.x, tmp.y);
		return screenCoords;
	}
}
