/*
 * Plain data holder with public fields only, so libGDX Json can write and read it without
 * accessors.
 */
package game.stone;

/**
 * A stone of a saved match, written with libGDX Json: its two values, its flags, the stone it is
 * attached to, its arm and segment, and its bounds.
 */
public class StoneRecord {

 /**
  * The stone's two values, which the drawing code reads.
  */
 public int tileY, tileX;
 public boolean visible, solid, locked, cracked;
 public String skinName;
 public int offsetX, offsetY;
 public float x, y, width, height, rotation;
}
