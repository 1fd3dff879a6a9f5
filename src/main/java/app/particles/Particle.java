/*
 * A Sprite with public motion fields; it has no behaviour of its own, so everything is set from
 * outside.
 */
package app.particles;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A pooled sprite that its owner moves and fades each frame. */
public class Particle extends Sprite {
    public float posX, posY, speed, direction, friction, size, alpha;

    public Particle(TextureRegion region) {
        super(region);
    }
}
