/*
 * A stage badge with a progress bar for the span startTime to endTime, filled to how far now sits
 * along it. The icon, its number label and a bar image are scene2d actors; the rounded bar itself
 * is drawn with a RoundedShapeRenderer in stage coordinates, so positionBar must run once the
 * meter is placed to set barLeft and barY, which draw reads. When the bar fills, draw advances
 * stage, relabels it and stretches endTime for the next stage.
 */
package game.ui.bubble;

import app.MainApp;
import app.game.BaseScreen;
import app.game2.LocaleManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import game.drawables.GameDrawables;

import java.util.Random;

/**
 * Shows the stage number on an icon and draws a rounded progress bar between the batch end() and
 * begin() calls.
 */
public class LevelMeter extends Group {
    public BaseScreen game;
    public Label label;
    private Image icon;
    private float unit, barLeft, barY, barWidth, barThickness;
    int stage = 0;
    private Random random;
    long now = 0L;
    long endTime = 0, startTime = 0;
    private RoundedShapeRenderer bar;

    public LevelMeter(BaseScreen game, float width, float height, int stage, long startTime, long endTime, long now) {
        this.game = game;
        random = new Random();
        setSize(width, height);
        this.stage = stage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.now = now;
        unit = getHeight() / 10f;

        icon = new Image(GameDrawables.levelCircle);
        icon.setSize(getHeight(), getHeight());
        icon.setOrigin(Align.center);

        Label.LabelStyle style = new Label.LabelStyle(LocaleManager.mediumFont, Color.GOLD);
        label = new Label("", style);
        label.setSize(icon.getWidth() * 0.8f, icon.getHeight() * 0.8f);
        label.setPosition(icon.getWidth() * 0.1f, icon.getHeight() * 0.1f);
        label.setAlignment(Align.center);
        MainApp.drawLabel(label, String.valueOf(this.stage));

        Actor barImage = new Image(GameDrawables.levelBar);
        // The bar image starts under the icon's centre, so the icon covers its left end.
        barImage.setSize(getWidth() - icon.getWidth() / 2, getHeight() / 2);
        barImage.setOrigin(Align.center);
        barImage.setPosition(icon.getWidth() / 2, (getHeight() - barImage.getHeight()) / 2);

        addActor(barImage);
        addActor(icon);
        addActor(label);

        this.bar = new RoundedShapeRenderer();
        this.bar.setAutoShapeType(true);
        // The drawn bar spans from the icon's right edge to the group's right edge and is a third
        // of the height thick.
        barWidth = getWidth() - icon.getWidth();
        barThickness = getHeight() / 3;
    }

    public void positionBar() {
        Vector2 point = localToStageCoordinates(new Vector2());
        // Stage x of the icon's right edge, and stage y with the bar centred vertically in the
        // group; later moves of the meter need another call.
        barLeft = point.x + icon.getX() + icon.getWidth();
        barY = point.y + (getHeight() - barThickness) / 2f;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The batch is ended before drawing with the shape renderer and begun again after; keep
        // the bar drawing between them.
        batch.end();

        // A quarter of the thickness, e.g. thickness 10 gives 2.5; it insets and rounds the green
        // fill.
        float roundness = barThickness * 0.5f / 2f;

        bar.begin(ShapeRenderer.ShapeType.Filled);
        bar.setColor(Color.CLEAR);
        bar.roundedRect(barLeft - roundness * 2 , barY, barWidth, barThickness, barThickness / 2f);

        // Division is in float, so equal start and end give infinity, which advances the stage, or
        // NaN when now is equal too, which draws no fill, instead of throwing.
        float percentage = (now - startTime) * 1f / (endTime - startTime);
        // once the bar is full, move on to the next stage
        if (percentage >= 1) {
            startTime = endTime;
            stage++;
            MainApp.drawLabel(label, String.valueOf(stage));

            long nextEndTime;
            // At most one stage advances per draw. Stages 1 and 2 last 10 and 20 points; later
            // ones last stage cubed, e.g. reaching stage 3 with endTime 100 sets endTime to 127.
            if (stage == 1){
                nextEndTime = endTime + 10;
            } else if (stage == 2){
                nextEndTime = endTime + 20;
            } else {
                nextEndTime = (long) (endTime + Math.pow(stage, 3));
            }

            endTime = nextEndTime;
        }

        // percentage is the value from before any advance, so exactly 1 draws a full fill this
        // frame while anything over 1 draws none.
        if (percentage > 0 && percentage <= 1) {
            bar.setColor(Color.GREEN);
            bar.roundedRect(barLeft - roundness * 1f, barY + roundness / 2f,
                    (barWidth - roundness * 1f) * percentage, barThickness - roundness,
                    (barThickness - roundness * 2f) / 2f);
        }

        bar.end();
        batch.begin();
    }
}
