/*
 * Extends Particle with the extra fields a spark needs; as with Particle, its owner updates them.
 */
package app.particles;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A particle that drifts from a spawn point and restarts there once it has gone far enough. */
public class Spark extends Particle {
    public float x, y, vx, vy, distance, targetX, targetY, scale, decay, angle, hue;

    public Spark(TextureRegion region) {
        super(region);
    }
}
