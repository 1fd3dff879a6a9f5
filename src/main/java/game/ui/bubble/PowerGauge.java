package game.ui.bubble;

import app.game.BaseScreen;

import java.util.Random;

/**
 * Rounded fill bar; nothing is drawn until activate has recorded its position.
 */
public class PowerGauge extends k2.e_2 {
    public BaseScreen game;
    private float unit, barLeft, barY, barWidth, barThickness;
    private float fillAmount = 0.1f;
    private RoundedRectRenderer bar;
    private boolean ready = false;
    private Random random;

    public PowerGauge(BaseScreen game, float width, float height, float fillAmount) {
        this.game = game;
        random = new Random();
        r0(width, height);
        this.fillAmount = fillAmount;
        unit = A() / 10f;

        bar = new RoundedRectRenderer();
        bar.Q(true);
        barWidth = K();
        barThickness = A() / 3;
    }

    public void activate() {
        h2.l_2 point = V(new h2.l_2());
        barLeft = point.f;
        barY = point.g + (A() - barThickness) / 2f;
        ready = true;
    }

    public void setFillAmount(float amount){
        // Only values above 1 are clamped. Zero or negative amounts are stored but draw no fill.
        fillAmount = amount > 1 ? 1 : amount;
    }

    @Override
    public void u(t1.a_2 batch, float parentAlpha) {
        super.u(batch, parentAlpha);
        batch.end();

        if (ready) {
            float roundness = barThickness * 0.5f / 2f;

            bar.l(f2.p_2.a_2.Filled);
            bar.x(s1.b_2.k);
            bar.roundedRect(barLeft, barY, barWidth, barThickness, barThickness / 2f);

            if (fillAmount > 0 && fillAmount <= 1) {
                bar.x(s1.b_2.s);
                // The fill is inset by half the roundness and spans (barWidth - roundness) × fill,
                // e.g. (200 - 3) × 0.5 = 98.5.
                bar.roundedRect(barLeft + roundness / 2, barY + roundness / 2f,
                        (barWidth - roundness * 1f) * fillAmount, barThickness - roundness,
                        (barThickness - roundness * 2f) / 2f);
            }

            bar.end();
        }

        // Called whether or not the gauge is ready, to pair with the end() above.
        batch.J();
    }
}
