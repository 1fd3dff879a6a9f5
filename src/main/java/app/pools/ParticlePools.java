/*
 * Static pools that build particles lazily, on demand, from GameDrawables regions.
 */
package app.pools;

import app.particles.Particle;
import app.particles.Spark;
import com.badlogic.gdx.utils.Pool;
import game.drawables.GameDrawables;

/** The particle pools: star particles for the stones, sparks for the result screen. */
public final class ParticlePools {
    /**
     * newObject runs only when the pool is empty, so GameDrawables.starParticle must be loaded
     * before the first obtain.
     */
    public static final Pool<Particle> particles = new Pool<Particle>() {
        @Override
        protected Particle newObject() {
            return new Particle(GameDrawables.starParticle);
        }
    };

    /**
     * Typed as Pool<Particle> although it makes Spark objects, so callers cast what obtain returns
     * to reach the Spark fields.
     */
    public static final Pool<Particle> sparkPool = new Pool<Particle>() {
        @Override
        protected Particle newObject() {
            return new Spark(GameDrawables.spark);
        }
    };
}
