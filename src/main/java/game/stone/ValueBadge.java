package game.stone;

import app.MainApp;

import game.drawables.GameDrawables;

import app.game2.LocaleManager;

import m2.g_2;

public class ValueBadge extends k2.e_2 {

 private m2.d_2 icon;
 private g_2 valueLabel;

 public ValueBadge(String name, t1.b_2 color) {
  S0(true);
  u0(false);

  j0(name);
 }

 public void showValue(float size, int value) {
  r0(size, size);
  k0(1);

  // Green only for positive multiples of 5, such as 10. The values 0, 7 and -5 all get yellow.
  icon = new m2.d_2(value>0 && value%5==0? GameDrawables.circleGreen : GameDrawables.circleYellow);
  icon.r0(size, size);
  icon.k0(1);
  B0(icon);

  g_2.a_2 labelStyle;

  labelStyle = new g_2.a_2(LocaleManager.font, s1.b_2.e);

  valueLabel = new g_2("", labelStyle);
  valueLabel.r0(size, size);
  valueLabel.H0(1);
  valueLabel.k0(1);
  B0(valueLabel);

  MainApp.drawLabel(valueLabel, String.valueOf(value));

  u0(true);
 }
}
