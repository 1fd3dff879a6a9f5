/*
 * Mutable record of one seat at the table: its name, optional display label and avatar, level,
 * coins and turn flags. The label and image getters fall back to the name, so a player with only a
 * name still has text and a portrait key.
 */
package game.stone;

/**
 * A player at the table: the human (homePile) or the rival (firstZone). Turn logic compares piles
 * by reference.
 */
public class Pile {

 private String name;
 private String label;
 private String imagePath;
 private int level;
 /**
  * Coins use long and are stored as given, with no check for negative values.
  */
 private long coins;
 private boolean active;
 private boolean blocked;

 public String getName() { return name; }
 public void setName(String name) { this.name = name; }

 /** Text shown for the player, such as the rival's localized name; without one it is the name. */
 public String getLabel() { return label != null ? label : name; }
 public void setLabel(String label) { this.label = label; }

 /**
  * Main-atlas region name or URL of the portrait, for MainApp.loadImage. Without an avatar it is
  * the name: a rival's portrait is the region named after it.
  */
 public String getImagePath() { return imagePath != null ? imagePath : name; }
 public void setAvatar(String imagePath) { this.imagePath = imagePath; }

 public int getLevel() { return level; }
 public void setLevel(int level) { this.level = level; }

 public long getCoins() { return coins; }
 public void setCoins(long coins) { this.coins = coins; }

 /** Whether this player may play now. */
 public void setActive(boolean active) { this.active = active; }

 /** Whether this player could not play in the current round. */
 public boolean isBlocked() { return blocked; }
 /**
  * Set and cleared by callers per round; nothing here resets it.
  */
 public void setBlocked(boolean blocked) { this.blocked = blocked; }
}
