package game.ui.bubble;

import app.config.GameConfig;
import game.drawables.GameDrawables;
import game.effects.EffectRegistry;
import o2.a0_2;

/**
 * Coin effect that draws jittering particles around itself. When it finishes, it pulses the panel,
 * removes itself, resets and is released to EffectRegistry for reuse.
 */
public class BonusWordEffect extends m2.d_2 implements a0_2.a_2 {
    private o2.a_2<t1.g_2.d_2> particles;
    private int wordIndex;
    private TimerPanel panel;
    private float elapsed;
    private boolean hasBonus;
    private Runnable finishAction = new Runnable() {
        @Override
        public void run() {
            // Only a bonus passes a tick action; otherwise the panel just pulses.
            panel.pulse(hasBonus ? panel.createTickAction(wordIndex) : null);
            a0();
            // Reset happens before release so a reused instance starts at 0.7 with no particles.
            BonusWordEffect.this.reset();
            EffectRegistry.current.release(BonusWordEffect.this);
            // The sound is skipped in debug builds.
            if (!GameConfig.debug) panel.game.app.imageStore.l("sound/bonus_word.mp3", o1.b_2.class).n(0.5f);
        }
    };

    public BonusWordEffect() {
        super(GameDrawables.coin);
        k0(1);
        particles = new o2.a_2<>();
    }

    @Override
    public void reset(){
        p0(0.7f);
        elapsed = 0;
        particles.clear();
    }

    @Override
    public void u(t1.a_2 batch, float parentAlpha) {
        super.u(batch, parentAlpha);
        elapsed += k1.i_2.b.d();

        s1.b_2 tint = y();
        batch.K(tint.a, tint.b, tint.c, tint.d * parentAlpha);
        for (int i = 0; i < particles.g; i++) {
            t1.g_2.d_2 particle = particles.get(i);
            s1.b_2 eColor = particle.p();
            // Particle alpha is 80% of the effect's own alpha.
            particle.D(eColor.b, eColor.b, eColor.c, tint.d * 0.8f);

            float epX = K() * 0.5f - particle.w() * 0.5f + h2.f_2.m(-K() * 0.1f, K() * 0.1f);
            float epY = A() * 0.5f - particle.q() * 0.5f + h2.f_2.m(-A() * 0.1f, A() * 0.1f);

            // 0.017453292 is π/180 and converts the rotation in degrees to radians. It shifts the
            // spawn point half a size back along that direction.
            epX += L() - h2.f_2.d(F() * 0.017453292f) * K() * 0.5f;
            epY += N() - h2.f_2.p(F() * 0.017453292f) * A() * 0.5f;

            // The position is only set when u() is exactly 1, which the reset below guarantees.
            // u() drops by 0.1 per draw, so the particle moves about every 10–11 frames.
            if (particle.u() == 1) particle.H(epX, epY);

            particle.o(batch);
            particle.J(particle.u() - 0.1f);
            if (particle.u() <= 0) particle.J(1);
        }

        // Alpha is reset to 1 so later draws are not faded.
        batch.K(tint.a, tint.b, tint.c, 1.0f);
    }
}
