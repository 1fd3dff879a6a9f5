package game.ui.bubble;

import app.MainApp;
import app.game.BaseScreen;
import app.game2.LocaleManager;
import game.drawables.GameDrawables;

import java.util.Random;

/**
 * Shows the stage number on an icon and draws a rounded progress bar between the batch end() and
 * J() calls.
 */
public class LevelMeter extends k2.e_2 {
    public BaseScreen game;
    public m2.g_2 label;
    private m2.d_2 icon;
    private float unit, barLeft, barY, barWidth, barThickness;
    int stage = 0;
    private Random random;
    long now = 0L;
    long endTime = 0, startTime = 0;
    private RoundedShapeRenderer bar;

    public LevelMeter(BaseScreen game, float width, float height, int stage, long startTime, long endTime, long now) {
        this.game = game;
        random = new Random();
        r0(width, height);
        this.stage = stage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.now = now;
        unit = A() / 10f;

        icon = new m2.d_2(GameDrawables.levelCircle);
        icon.r0(A(), A());
        icon.k0(1);

        m2.g_2.a_2 style = new m2.g_2.a_2(LocaleManager.assetLoader, s1.b_2.y);
        label = new m2.g_2("", style);
        label.r0(icon.K() * 0.8f, icon.A() * 0.8f);
        label.m0(icon.K() * 0.1f, icon.A() * 0.1f);
        label.H0(1);
        MainApp.drawLabel(label, String.valueOf(this.stage));

        k2.b_2 bar = new m2.d_2(GameDrawables.levelBar);
        bar.r0(K() - icon.K() / 2, A() / 2);
        bar.k0(1);
        bar.m0(icon.K() / 2, (A() - bar.A()) / 2);

        B0(bar);
        B0(icon);
        B0(label);

        this.bar = new RoundedShapeRenderer();
        this.bar.Q(true);
        barWidth = K() - icon.K();
        barThickness = A() / 3;
    }

    /**
     * barLeft and barY stay 0 until this runs, so call it once the meter has its final position.
     */
    public void positionBar() {
        h2.l_2 point = V(new h2.l_2());
        barLeft = point.f + icon.L() + icon.K();
        barY = point.g + (A() - barThickness) / 2f;
    }

    @Override
    public void u(t1.a_2 batch, float parentAlpha) {
        super.u(batch, parentAlpha);
        // The batch is ended before drawing with the shape renderer and J() is called after; keep
        // the bar drawing between them.
        batch.end();

        // Roundness is a quarter of the thickness, e.g. 12 gives 3.
        float roundness = barThickness * 0.5f / 2f;

        bar.l(f2.p_2.a_2.Filled);
        bar.x(s1.b_2.k);
        bar.roundedRect(barLeft - roundness * 2 , barY, barWidth, barThickness, barThickness / 2f);

        // Progress is (now - startTime) / (endTime - startTime), e.g. 25 / 100 = 0.25. Equal times
        // give infinity or NaN.
        Float percentage = new Float(((now - startTime) * 1f / (endTime - startTime)));
        // once the bar is full, move on to the next stage
        if (percentage >= 1) {
            startTime = endTime;
            stage++;

            long delay;
            if (stage == 1){
                delay = endTime + 10;
            } else if (stage == 2){
                delay = endTime + 20;
            } else {
                delay = (long) (endTime + Math.pow(stage, 3));
            }

            endTime = delay;
        }

        // A value above 1 or NaN draws no fill.
        if (percentage > 0 && percentage <= 1) {
            bar.x(s1.b_2.s);
            bar.roundedRect(barLeft - roundness * 1f, barY + roundness / 2f,
                    (barWidth - roundness * 1f) * percentage, barThickness - roundness,
                    (barThickness - roundness * 2f) / 2f);
        }

        bar.end();
        batch.J();
    }
}
