/*
 * Returns finished bonus-word effects to libGDX's shared pools through one static, reassignable
 * instance.
 */
package game.effects;

import com.badlogic.gdx.utils.Pools;

import game.ui.bubble.BonusWordEffect;

/**
 * Takes back finished effects so they can be reused.
 */
public class EffectRegistry {
    /**
     * The shared instance; it is public and not final, so callers can replace it.
     */
    public static EffectRegistry current = new EffectRegistry();

    /** Returns the effect to the shared pool of its class. */
    public void release(BonusWordEffect effect) {
        // Pools.free puts the object into the pool kept for its class and calls reset first when
        // the object is Poolable.
        Pools.free(effect);
    }
}
