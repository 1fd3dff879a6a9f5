/*
 * Adds rounded rectangles built from plain rect and circle calls. The calls must fall between
 * begin and end, and the result is only solid with the Filled shape type.
 */
package game.ui.bubble;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * ShapeRenderer that also draws filled rectangles with round corners, for the header and menu
 * bars.
 */
public class RoundedShapeRenderer extends ShapeRenderer {

    /**
     * Two crossing rectangles and a circle in each corner. The radius is capped at half the
     * shorter side.
     */
    public void roundedRect(float x, float y, float width, float height, float radius) {
        // The radius is clamped to between 0 and half the shorter side. For example, width 100,
        // height 40 and radius 30 become radius 20, and a negative radius becomes 0, which draws a
        // plain rectangle.
        radius = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        // This band covers the full height less the left and right radius strips, and the next
        // band covers the full width less the top and bottom strips; the four circles then round
        // off the corner squares.
        rect(x + radius, y, width - radius * 2, height);
        rect(x, y + radius, width, height - radius * 2);
        circle(x + radius, y + radius, radius);
        circle(x + width - radius, y + radius, radius);
        circle(x + radius, y + height - radius, radius);
        circle(x + width - radius, y + height - radius, radius);
    }
}
