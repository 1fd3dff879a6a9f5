/*
 * A pooled coin image whose draw pass adds frame time to elapsed and draws each particle in its
 * list, jittered about the image's centre and fading with the image's alpha. Its finishAction
 * pulses the TimerPanel's coin frame, chaining a count-up of bonusAmount coins when hasBonus is
 * set, then detaches the image, resets it and hands it back to EffectRegistry.current, playing a
 * sound unless MainApp.debug is on. reset restores scale 0.7, zero elapsed and an empty particle
 * list.
 */
package game.ui.bubble;

import app.MainApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import game.drawables.GameDrawables;
import game.effects.EffectRegistry;

public class BonusWordEffect extends Image implements Pool.Poolable {
    private Array<ParticleEmitter.Particle> particles;
    private int bonusAmount;
    private TimerPanel panel;
    private float elapsed;
    private boolean hasBonus;
    private Runnable finishAction = new Runnable() {
        @Override
        public void run() {
            // A null passed to pulse just pulses; the tick action counts the coin label up to the
            // player's current total.
            panel.pulse(hasBonus ? panel.createTickAction(bonusAmount) : null);
            remove();
            // Reset runs before release, so the pool gets the object already restored to its
            // starting state.
            BonusWordEffect.this.reset();
            EffectRegistry.current.release(BonusWordEffect.this);
            if (!MainApp.debug) panel.game.app.imageStore.get("sound/bonus_word.mp3", Sound.class).play(0.5f);
        }
    };

    public BonusWordEffect() {
        super(GameDrawables.coin);
        // Centred origin so scale changes, such as the 0.7 from reset, shrink and grow about the
        // middle.
        setOrigin(Align.center);
        particles = new Array<>();
    }

    @Override
    public void reset(){
        setScale(0.7f);
        elapsed = 0;
        particles.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        elapsed += Gdx.graphics.getDeltaTime();

        Color tint = getColor();
        // The batch takes the image tint with the parent alpha folded in, e.g. tint alpha 1 under
        // parentAlpha 0.5 draws at 0.5.
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
        for (int i = 0; i < particles.size; i++) {
            ParticleEmitter.Particle particle = particles.get(i);
            Color particleColor = particle.getColor();
            // Particle alpha follows the image alpha scaled by 0.8, so particles fade out along
            // with the coin.
            particle.setColor(particleColor.r, particleColor.g, particleColor.b, tint.a * 0.8f);

            // The spot is the image centre minus half the particle, plus up to 10% of the size
            // either way; e.g. width 100 and particle width 20 give 40 ± 10.
            float particleX = getWidth() * 0.5f - particle.getWidth() * 0.5f + MathUtils.random(-getWidth() * 0.1f, getWidth() * 0.1f);
            float particleY = getHeight() * 0.5f - particle.getHeight() * 0.5f + MathUtils.random(-getHeight() * 0.1f, getHeight() * 0.1f);

            // MathUtils.degreesToRadians converts the rotation in degrees to radians. It shifts the
            // spawn point half a size back along that direction.
            particleX += getX() - MathUtils.cos(getRotation() * MathUtils.degreesToRadians) * getWidth() * 0.5f;
            particleY += getY() - MathUtils.sin(getRotation() * MathUtils.degreesToRadians) * getHeight() * 0.5f;

            // The position is only set when the scale is exactly 1, which the reset below guarantees.
            // The scale drops by 0.1 per draw, so the particle moves about every 10–11 frames.
            if (particle.getScaleX() == 1) particle.setPosition(particleX, particleY);

            particle.draw(batch);
            particle.setScale(particle.getScaleX() - 0.1f);
            if (particle.getScaleX() <= 0) particle.setScale(1);
        }

        // Alpha is set back to 1, not to whatever the batch held before this draw.
        batch.setColor(tint.r, tint.g, tint.b, 1.0f);
    }
}
