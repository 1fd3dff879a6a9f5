package game.stone;

import app.game2.AssetLoader;

import config.AssetPaths;

import app.particles.Particle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Scaling;

import java.io.Serializable;

import app.pools.ParticlePools;

import scene.TileListener;

public class StoneActor extends Image implements Serializable {

 public int tileX;
 public int tileY;

 // Core state -------------------------------------------->>>
 private boolean visible;
 private boolean selected;
 private boolean hovered;
 private boolean flagged;
 private boolean flashing;
 private boolean solid;
 private boolean locked;
 private boolean cracked;
 private int tint;
 private int frame;
 private int offsetX;
 private int offsetY;
 private int priority;
 private int strength;
 private String skinName;
 private float weight;
 private TileListener shadow;
 // Core state <<<--------------------------------------------

 private Array<Particle> particles = new Array<>();

 private BitmapFont flashingColor = new BitmapFont();

 protected Texture baseLayer;
 protected Texture leftLayer;
 protected Texture topLayer;
 protected Texture rightLayer;

 public StoneActor(int x, int y) {
  tileX = x;
  tileY = y;

  setName("stone" + x + y);

  setTouchable(Touchable.disabled);

  shadow = new TileListener() {};
  addListener(shadow);
 }

 public int getFrame() {
  return frame;
 }

 /**
  * Only 0, 90, 180 and -90 are handled, after getRotation() is truncated to int. Any other angle returns out
  * as newly built. With origin (10, 20), width 64, height 32 and both scales 1, angle 0 gives (42,
  * 36).
  */
 public Vector2 getRotatedOrigin() {
  Vector2 out = new Vector2();
  Vector2 origin = localToStageCoordinates(new Vector2());

  switch ((int) getRotation()) {
  case 0:
   out.x = origin.x + (getWidth() / 2F * getScaleX());
   out.y = origin.y + (getHeight() / 2F * getScaleY());
  break;
  case 90:
   out.x = origin.x - (getHeight() / 2F * getScaleX());
   out.y = origin.y + (getWidth() / 2F * getScaleY());
  break;
  case 180:
   out.x = origin.x - (getWidth() / 2F * getScaleX());
   out.y = origin.y - (getHeight() / 2F * getScaleY());
  break;
  case -90:
   out.x = origin.x + (getHeight() / 2F * getScaleX());
   out.y = origin.y - (getWidth() / 2F * getScaleY());
  break;
  }

  return out;
 }

 /**
  * Returns null for a null path and leaves currentTexture alone. Otherwise currentTexture is
  * unloaded and released here, so callers must store the result and stop using the old one.
  */
 protected Texture loadTexture(String texturePath, Texture currentTexture) {
   Texture texture;
   if (texturePath != null) {
    // Reuse current texture if it's the same path
    if (currentTexture != null && currentTexture.toString().equals(texturePath)) {
     return currentTexture;
    }

    if (AssetLoader.manager.isLoaded(texturePath)) {
     texture = AssetLoader.manager.get(texturePath, Texture.class);
    }
    else {
     // A path not yet loaded is queued and finishLoading() is called before fetching it. If the
     // fetch throws GdxRuntimeException, the texture is built from Gdx.files.internal(texturePath)
     // instead.
     AssetLoader.manager.load(texturePath, Texture.class);
     AssetLoader.manager.finishLoading();
     try {
      texture = AssetLoader.manager.get(texturePath, Texture.class);
     }
     catch (GdxRuntimeException e) {
      texture = new Texture(Gdx.files.internal(texturePath));
     }
    }

    if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Desktop) {
     Texture.TextureFilter filter = Texture.TextureFilter.Linear;
     texture.setFilter(filter, filter);
    }
    else {
     Texture.TextureFilter filter = Texture.TextureFilter.Linear;
     texture.setFilter(filter, filter);
    }

    // Dispose old texture if it exists
    if (currentTexture != null) {
     AssetLoader.manager.unload(currentTexture.toString());
     currentTexture.dispose();
    }

    return texture;
   }

   return null;
  }

 public String getSkinName() {
  return skinName;
 }

 // Getters
 public float getWeight() {
  return weight;
 }

 public int getStrength() {
  return strength;
 }

 public int getOffsetX() {
  return offsetX;
 }

 public TileListener getShadow() {
  return shadow;
 }

 public int getPriority() {
  return priority;
 }

 public int getOffsetY() {
  return offsetY;
 }

 public boolean isHovered() {
  return hovered;
 }

 public boolean isSelected() {
  return selected;
 }

 public boolean isFlagged() {
  return flagged;
 }

 public boolean isSolid() {
  return solid;
 }

 public boolean isLocked() {
  return locked;
 }

 public boolean isCracked() {
  return cracked;
 }

 public boolean isHeadOpen() {
  return visible;
 }

 public boolean isFlashing() {
  return flashing;
 }

 public void setHovered(boolean hovered, boolean instant) {
  this.hovered = hovered;

  // Without instant, only the flag changes. The hovered and unhovered colors match
  // applyDimState(false) and applyDimState(true), so keep them in step.
  if (instant) {
   Color source;
   Color target;
   float alpha;
   if (hovered) {
    source = Color.BLACK.cpy();
    target = Color.WHITE;
    alpha = 1.0f;
   }
   else {
    target = Color.BLACK;
    source = Color.WHITE.cpy();
    alpha = 0.35f;
   }

   setColor(source.lerp(target, alpha));
  }
 }

 public void setSelected(boolean selected) {
  this.selected = selected;
 }

 public void setFlagged(boolean flagged) {
  this.flagged = flagged;
 }


 public void setFrame(int frame) {
  this.frame = frame;
 }

 public void setSolid(boolean solid) {
  this.solid = solid;
 }

 public void applyDimState(boolean apply) {
  Color target;
  Color source;
  float alpha;
  if (apply) {
   target = Color.WHITE.cpy();
   source = Color.BLACK;
   alpha = 0.35f;
  }
  else {
   target = Color.BLACK.cpy();
   source = Color.WHITE;
   alpha = 1.0f;
  }
  setColor(target.lerp(source, alpha));
 }

 public void setTint(int tint) {
  this.tint = tint;

  // Only 1 and 2 blend toward another color, at 0.45. Every other value, including 0 and
  // negatives, gets the same color as applyDimState(false).
  switch (tint) {
  case 2:
   setColor(Color.WHITE.cpy().lerp(Color.ORANGE, 0.45f));
  break;
  case 1:
   setColor(Color.WHITE.cpy().lerp(Color.GREEN, 0.45f));
  break;
  default:
   setColor(Color.BLACK.cpy().lerp(Color.WHITE, 1.0f));
  }
 }

 public void setLocked(boolean locked) {
  this.locked = locked;
 }

 public void setSkinName(String skinName) {
  this.skinName = skinName;
 }

 public void setCracked(boolean cracked) {
  this.cracked = cracked;
 }

 public void setWeight(float w) {
  this.weight = w;
 }

 public void setStrength(int strength) {
  this.strength = strength;
 }

 public void setOffsetX(int offsetX) {
  this.offsetX = offsetX;
 }

 public void setPriority(int priority) {
  this.priority = priority;
 }

 public void setOffsetY(int offsetY) {
  this.offsetY = offsetY;
 }

 public void setHeadOpen(boolean visible) {
  this.visible = visible;
 }

 public void setFlashing(boolean flashing) {
  applyFlashing(flashing, null);
 }

 public void applyFlashing(boolean flashing, String variant) {
  // Size is read before the drawable is replaced and is reapplied with setSize at the end.
  float width = getWidth();
  float height = getHeight();

  Texture baseCached = null;
  Pixmap pix = null;

  this.flashing = flashing;

  try {
   // The base image from pipTexture(-1, variant) is always used. When flashing is false, nothing is
   // drawn onto it.
   baseCached = loadTexture(AssetPaths.pipTexture(-1, variant), baseLayer);
   if (baseCached != null && !baseCached.getTextureData().isPrepared()) {
    baseCached.getTextureData().prepare();
   }
   pix = baseCached.getTextureData().consumePixmap();

   Texture layer;
   Pixmap m;
   // Layers go left, top, right, at (0, 0), (30, 198) and (0, 200). Left is skipped when tileX is
   // 0, and right is skipped when tileY is 0.
   if (flashing && !(tileX == 0)) {
    layer = loadTexture(AssetPaths.pipTexture(tileX, variant), leftLayer);
    if (layer != null && !layer.getTextureData().isPrepared()) {
     layer.getTextureData().prepare();
    }
    m = layer.getTextureData().consumePixmap();
    // Each layer's m is released in finally once drawn, even if drawing throws.
    try {
     pix.drawPixmap(m, 0, 0);
    }
    finally {
     if (m!=null && !m.isDisposed()) {
      m.dispose();
     }
    }
   }

   if (flashing) {
    layer = loadTexture(AssetPaths.pipTexture(0, variant), topLayer);
    if (layer != null && !layer.getTextureData().isPrepared()) {
     layer.getTextureData().prepare();
    }
    m = layer.getTextureData().consumePixmap();
    try {
     pix.drawPixmap(m, 30, 198);
    }
    finally {
     if (m!=null && !m.isDisposed()) {
      m.dispose();
     }
    }
   }

   if (flashing && !(tileY == 0)) {
    layer = loadTexture(AssetPaths.pipTexture(tileY, variant), rightLayer);
    if (layer != null && !layer.getTextureData().isPrepared()) {
     layer.getTextureData().prepare();
    }
    m = layer.getTextureData().consumePixmap();
    try {
     pix.drawPixmap(m, 0, 200);
    }
    finally {
     if (m!=null && !m.isDisposed()) {
      m.dispose();
     }
    }
   }

   Texture texture = new Texture(pix);
   TextureRegion region = new TextureRegion(texture, texture.getWidth(), texture.getHeight());

   // Flip the region vertically to match the pixmap's orientation
   region.flip(false, true);
   // The face texture belongs to this stone alone; the previous face is released.
   if (getDrawable() != null) ((TextureRegionDrawable) getDrawable()).getRegion().getTexture().dispose();
   setDrawable(new TextureRegionDrawable(region));
   setScaling(Scaling.fill);
   setSize(width, height);
  }
  finally {
   if (pix!=null && !pix.isDisposed()) pix.dispose();
  }
 }

 @Override
 public void draw(Batch batch, float parentAlpha) {
  super.draw(batch, parentAlpha);

  for (int i = 0; i < particles.size; i++) {
   Particle p = particles.get(i);

   // Particles move inside draw, so motion is per frame. With friction 0.9, a speed of 10 becomes
   // 9, then 8.1, and size shrinks by 2% each frame.
   p.posX += p.speed * MathUtils.cos(p.direction);
   p.posY += p.speed * MathUtils.sin(p.direction);

   p.speed *= p.friction;
   p.size *= 0.98f;
   p.setPosition(p.posX, p.posY);
   p.setScale(p.size, p.size);
   p.setRotation(p.getRotation());
   // Once p.getScaleX() drops below 0.3, alpha falls by 0.01 per frame.
   if (p.getScaleX()<0.3f) {
    p.setAlpha(p.alpha-=0.01f);
   }
   p.draw(batch);

   // Finished particles leave the list and go back to ParticlePools.particles.
   if (p.getColor().a <= 0 || p.getScaleX() <= 0) {
    particles.removeIndex(i--);
    ParticlePools.particles.free(p);
   }
  }
 }

}
