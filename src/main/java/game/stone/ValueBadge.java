/*
 * Shows a number inside a colored circle. The badge starts hidden; showValue sizes it as a square,
 * adds a circle icon and a centered white label of the value, then makes it visible. Each call
 * adds another icon and label on top of any earlier ones.
 */
package game.stone;

import app.MainApp;

import game.drawables.GameDrawables;

import app.game2.LocaleManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ValueBadge extends Group {

 private Image icon;
 private Label valueLabel;

 public ValueBadge(String name, BitmapFont font) {
  setTransform(true);
  setVisible(false);

  setName(name);
 }

 public void showValue(float size, int value) {
  setSize(size, size);
  setOrigin(Align.center);

  // The circle is green only for a positive multiple of 5: 10 is green, while 0, 7 and -5 are
  // yellow.
  icon = new Image(value>0 && value%5==0? GameDrawables.circleGreen : GameDrawables.circleYellow);
  icon.setSize(size, size);
  icon.setOrigin(Align.center);
  addActor(icon);

  Label.LabelStyle labelStyle;

  labelStyle = new Label.LabelStyle(LocaleManager.font, Color.WHITE);

  valueLabel = new Label("", labelStyle);
  valueLabel.setSize(size, size);
  valueLabel.setAlignment(Align.center);
  valueLabel.setOrigin(Align.center);
  addActor(valueLabel);

  MainApp.drawLabel(valueLabel, String.valueOf(value));

  setVisible(true);
 }
}
