/*
 * A rounded gauge bar filled to fillAmount, drawn with a RoundedShapeRenderer in stage
 * coordinates. Nothing is drawn until activate has captured the group's stage position, so call it
 * after the gauge is placed; setFillAmount can change the fill at any time.
 */
package game.ui.bubble;

import app.game.BaseScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Random;

public class PowerGauge extends Group {
    public BaseScreen game;
    private float unit, barLeft, barY, barWidth, barThickness;
    private float fillAmount = 0.1f;
    private RoundedShapeRenderer bar;
    private boolean ready = false;
    private Random random;

    public PowerGauge(BaseScreen game, float width, float height, float fillAmount) {
        this.game = game;
        random = new Random();
        setSize(width, height);
        this.fillAmount = fillAmount;
        unit = getHeight() / 10f;

        bar = new RoundedShapeRenderer();
        bar.setAutoShapeType(true);
        barWidth = getWidth();
        barThickness = getHeight() / 3;
    }

    public void activate() {
        Vector2 point = localToStageCoordinates(new Vector2());
        barLeft = point.x;
        barY = point.y + (getHeight() - barThickness) / 2f;
        // Later moves of the group are not followed until activate runs again.
        ready = true;
    }

    public void setFillAmount(float amount){
        // Only the top is clamped, e.g. 1.5 becomes 1; zero or negative values pass through and
        // draw no fill.
        fillAmount = amount > 1 ? 1 : amount;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The batch is ended and begun even when not ready, so its begin/end pairing holds either
        // way.
        batch.end();

        if (ready) {
            float roundness = barThickness * 0.5f / 2f;

            bar.begin(ShapeRenderer.ShapeType.Filled);
            bar.setColor(Color.CLEAR);
            bar.roundedRect(barLeft, barY, barWidth, barThickness, barThickness / 2f);

            if (fillAmount > 0 && fillAmount <= 1) {
                bar.setColor(Color.GREEN);
                bar.roundedRect(barLeft + roundness / 2, barY + roundness / 2f,
                        (barWidth - roundness * 1f) * fillAmount, barThickness - roundness,
                        (barThickness - roundness * 2f) / 2f);
            }

            bar.end();
        }

        batch.begin();
    }
}
