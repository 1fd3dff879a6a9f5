/*
 * Represents one stone on the board as an Image that carries game flags and builds its own face
 * picture. applyFaceUp loads pip textures through loadTexture, draws them onto the base pixmap and
 * installs the result as a new texture, disposing the one it replaces. setPlayable, applyDimState
 * and setTint all write the actor color, so whichever runs last decides the tint. draw renders the
 * image, then advances, draws and recycles each particle in the particles list.
 */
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

 /**
  * tileX and tileY pick the pip images in applyFaceUp; a value of 0 leaves that layer out.
  */
 public int tileX;
 public int tileY;

 // Core state -------------------------------------------->>>
 private boolean headOpen;
 private boolean tileXPlayable;
 private boolean playable;
 private boolean tileYPlayable;
 private boolean faceUp;
 private boolean solid;
 private boolean locked;
 private boolean cracked;
 private int tint;
 private int slot;
 private int arm;
 private int segment;
 private int direction;
 private int endSum;
 private String parentName;
 private float angle;
 private TileListener tileListener;
 // Core state <<<--------------------------------------------

 private Array<Particle> particles = new Array<>();

 private BitmapFont font = new BitmapFont();

 protected Texture baseLayer;
 protected Texture leftLayer;
 protected Texture topLayer;
 protected Texture rightLayer;

 /**
  * The name joins both numbers with no separator, so x 3 and y 4 give "stone34". Touch is
  * disabled, so tileListener is attached but the actor does not receive touch events itself.
  */
 public StoneActor(int x, int y) {
  tileX = x;
  tileY = y;

  setName("stone" + x + y);

  setTouchable(Touchable.disabled);

  tileListener = new TileListener() {};
  addListener(tileListener);
 }

 public int getSlot() {
  return slot;
 }

 /**
  * Only 0, 90, 180 and -90 are handled, after getRotation() is truncated to int. Any other angle returns out
  * as newly built. With origin (10, 20), width 64, height 32 and both scales 1, angle 0 gives (42,
  * 36).
  */
 public Vector2 getRotatedOrigin() {
  Vector2 out = new Vector2();
  // localToStageCoordinates of (0, 0) gives the stage position of the actor's own corner, and each
  // case then adds half the size along the axes the rotation points them. With the javadoc's
  // numbers at 90, width and height swap, so the result is (10 - 16, 20 + 32) = (-6, 52).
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
  * Returns null for a null path. Otherwise the texture comes from AssetLoader.manager, loaded on
  * the spot if needed, and gets Linear min and mag filters. When a new texture replaces a non-null
  * currentTexture, that old texture has been unloaded and disposed, so the caller must switch its
  * reference to the result.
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
     // finishLoading blocks until every queued asset has loaded, not only this one.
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

 public String getParentName() {
  return parentName;
 }

 // Getters
 public float getAngle() {
  return angle;
 }

 public int getEndSum() {
  return endSum;
 }

 public int getArm() {
  return arm;
 }

 public TileListener getTileListener() {
  return tileListener;
 }

 public int getDirection() {
  return direction;
 }

 public int getSegment() {
  return segment;
 }

 public boolean isPlayable() {
  return playable;
 }

 public boolean isTileXPlayable() {
  return tileXPlayable;
 }

 public boolean isTileYPlayable() {
  return tileYPlayable;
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
  return headOpen;
 }

 public boolean isFaceUp() {
  return faceUp;
 }

 public void setPlayable(boolean playable, boolean instant) {
  this.playable = playable;

  // Without instant, only the flag changes. The playable and unplayable colors match
  // applyDimState(false) and applyDimState(true), so keep them in step.
  if (instant) {
   Color source;
   Color target;
   float alpha;
   if (playable) {
    source = Color.BLACK.cpy();
    target = Color.WHITE;
    alpha = 1.0f;
   }
   else {
    target = Color.BLACK;
    source = Color.WHITE.cpy();
    alpha = 0.35f;
   }

   // For playable, BLACK lerped fully to WHITE is plain white. For unplayable, WHITE moved 35%
   // toward BLACK gives 0.65 on each color channel with alpha 1. cpy keeps the shared Color
   // constants from being changed by lerp.
   setColor(source.lerp(target, alpha));
  }
 }

 public void setTileXPlayable(boolean tileXPlayable) {
  this.tileXPlayable = tileXPlayable;
 }

 public void setTileYPlayable(boolean tileYPlayable) {
  this.tileYPlayable = tileYPlayable;
 }


 public void setSlot(int slot) {
  this.slot = slot;
 }

 public void setSolid(boolean solid) {
  this.solid = solid;
 }

 /**
  * apply true gives the same 0.65 grey as an unplayable stone, and false gives white. Unlike
  * setPlayable, it leaves the playable flag unchanged.
  */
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

 /**
  * The tint is stored and the color is set at once. Tint 1 moves white 45% toward green, giving
  * (0.55, 1, 0.55); tint 2 moves it 45% toward orange; any other value resets to white. A later
  * dim or playable change overwrites this color.
  */
 public void setTint(int tint) {
  this.tint = tint;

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

 public void setParentName(String parentName) {
  this.parentName = parentName;
 }

 public void setCracked(boolean cracked) {
  this.cracked = cracked;
 }

 public void setAngle(float angle) {
  this.angle = angle;
 }

 public void setEndSum(int endSum) {
  this.endSum = endSum;
 }

 public void setArm(int arm) {
  this.arm = arm;
 }

 public void setDirection(int direction) {
  this.direction = direction;
 }

 public void setSegment(int segment) {
  this.segment = segment;
 }

 public void setHeadOpen(boolean headOpen) {
  this.headOpen = headOpen;
 }

 public void setFaceUp(boolean faceUp) {
  applyFaceUp(faceUp, null);
 }

 /**
  * variant is passed to AssetPaths.pipTexture for every layer; setFaceUp passes null.
  */
 public void applyFaceUp(boolean faceUp, String variant) {
  // Size is read before the drawable is replaced and is reapplied with setSize at the end.
  float width = getWidth();
  float height = getHeight();

  Texture baseTexture = null;
  Pixmap facePixmap = null;

  this.faceUp = faceUp;

  try {
   // The base image from pipTexture(-1, variant) is always used. When faceUp is false, nothing is
   // drawn onto it.
   baseTexture = loadTexture(AssetPaths.pipTexture(-1, variant), baseLayer);
   // consumePixmap needs prepared texture data, so each texture is prepared first if it is not
   // already.
   if (baseTexture != null && !baseTexture.getTextureData().isPrepared()) {
    baseTexture.getTextureData().prepare();
   }
   // facePixmap is the canvas every layer is drawn onto. It is disposed in the outer finally once
   // the new Texture has been built from it.
   facePixmap = baseTexture.getTextureData().consumePixmap();

   Texture layer;
   Pixmap layerPixmap;
   // Layers are drawn in order, so later ones cover earlier ones; Pixmap offsets count y down from
   // the top edge. The tileX image goes at (0, 0), the pipTexture(0) image at (30, 198), then the
   // tileY image at (0, 200). With tileX 0 and tileY 5, only the base, the pipTexture(0) image and
   // the 5 image are used.
   if (faceUp && !(tileX == 0)) {
    layer = loadTexture(AssetPaths.pipTexture(tileX, variant), leftLayer);
    if (layer != null && !layer.getTextureData().isPrepared()) {
     layer.getTextureData().prepare();
    }
    layerPixmap = layer.getTextureData().consumePixmap();
    // Each layer's layerPixmap is released in finally once drawn, even if drawing throws.
    try {
     facePixmap.drawPixmap(layerPixmap, 0, 0);
    }
    finally {
     if (layerPixmap!=null && !layerPixmap.isDisposed()) {
      layerPixmap.dispose();
     }
    }
   }

   if (faceUp) {
    layer = loadTexture(AssetPaths.pipTexture(0, variant), topLayer);
    if (layer != null && !layer.getTextureData().isPrepared()) {
     layer.getTextureData().prepare();
    }
    layerPixmap = layer.getTextureData().consumePixmap();
    try {
     facePixmap.drawPixmap(layerPixmap, 30, 198);
    }
    finally {
     if (layerPixmap!=null && !layerPixmap.isDisposed()) {
      layerPixmap.dispose();
     }
    }
   }

   if (faceUp && !(tileY == 0)) {
    layer = loadTexture(AssetPaths.pipTexture(tileY, variant), rightLayer);
    if (layer != null && !layer.getTextureData().isPrepared()) {
     layer.getTextureData().prepare();
    }
    layerPixmap = layer.getTextureData().consumePixmap();
    try {
     facePixmap.drawPixmap(layerPixmap, 0, 200);
    }
    finally {
     if (layerPixmap!=null && !layerPixmap.isDisposed()) {
      layerPixmap.dispose();
     }
    }
   }

   Texture texture = new Texture(facePixmap);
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
   if (facePixmap!=null && !facePixmap.isDisposed()) facePixmap.dispose();
  }
 }

 @Override
 public void draw(Batch batch, float parentAlpha) {
  super.draw(batch, parentAlpha);

  // Each particle moves by speed along direction, which MathUtils reads in radians, and speed is
  // multiplied by friction every frame. Motion therefore depends on frame count, not elapsed time.
  // Size shrinks 2% per frame, so from 1 it drops below 0.3 after about 60 frames, when the fade
  // starts.
  for (int i = 0; i < particles.size; i++) {
   Particle p = particles.get(i);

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
    // Decrementing i keeps the loop on the same index, so the particle that shifted into it is not
    // skipped.
    particles.removeIndex(i--);
    ParticlePools.particles.free(p);
   }
  }
 }

}
