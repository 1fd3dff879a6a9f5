package game.stone;

import assets.AssetLoader;

import config.TexturePaths;

import effects.Particle;

import h2.l_2;

import java.io.Serializable;

import k2.i_2;

import o2.f0_2;
import o2.j_2;

import pools.GamePools;

import s1.b_2;
import s1.k_2;
import s1.m_2;

import scene.TileListener;

import t1.n_2;

public class StoneActor extends m2.d_2 implements Serializable {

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

 private o2.a_2<Particle> particles = new o2.a_2<>();

 private t1.b_2 flashingColor = new t1.b_2();

 protected m_2 baseLayer;
 protected m_2 leftLayer;
 protected m_2 topLayer;
 protected m_2 rightLayer;

 public StoneActor(int x, int y) {
  tileX = x;
  tileY = y;

  j0("stone" + x + y);

  t0(i_2.disabled);

  shadow = new TileListener() {};
  n(shadow);
 }

 public int getFrame() {
  return frame;
 }

 /**
  * Only 0, 90, 180 and -90 are handled, after F() is truncated to int. Any other angle returns out
  * as newly built. With origin (10, 20), K() 64, A() 32 and G() and H() both 1, angle 0 gives (42,
  * 36).
  */
 public l_2 getRotatedOrigin() {
  l_2 out = new l_2();
  l_2 origin = V(new l_2());

  switch ((int) F()) {
  case 0:
   out.f = origin.f + (K() / 2F * G());
   out.g = origin.g + (A() / 2F * H());
  break;
  case 90:
   out.f = origin.f - (A() / 2F * G());
   out.g = origin.g + (K() / 2F * H());
  break;
  case 180:
   out.f = origin.f + (K() / 2F * G());
   out.g = origin.g - (A() / 2F * H());
  break;
  case -90:
   out.f = origin.f + (A() / 2F * G());
   out.g = origin.g - (K() / 2F * H());
  break;
  }

  return out;
 }

 /**
  * Returns null for a null path and leaves currentTexture alone. Otherwise currentTexture is
  * unloaded and released here, so callers must store the result and stop using the old one.
  */
 protected m_2 loadTexture(String texturePath, m_2 currentTexture) {
   m_2 texture;
   if (texturePath != null) {
    // Reuse current texture if it's the same path
    if (currentTexture != null && currentTexture.toString().equals(texturePath)) {
     return currentTexture;
    }

    if (AssetLoader.manager.j(texturePath)) {
     texture = AssetLoader.manager.l(texturePath, m_2.class);
    }
    else {
     // A path not yet loaded is queued and k() is called before fetching it. If the fetch throws
     // j_2, the texture is built from k1.i_2.e.a(texturePath) instead.
     AssetLoader.manager.s(texturePath, m_2.class);
     AssetLoader.manager.k();
     try {
      texture = AssetLoader.manager.l(texturePath, m_2.class);
     }
     catch (j_2 e) {
      texture = new m_2(k1.i_2.e.a(texturePath));
     }
    }

    if (k1.i_2.a.b() == k1.c_2.a_2.iOS || k1.i_2.a.b() == k1.c_2.a_2.Desktop) {
     m_2.b_2 filter = m_2.b_2.Linear;
     texture.D(filter, filter);
    }
    else {
     m_2.b_2 filter = m_2.b_2.Linear;
     texture.D(filter, filter);
    }

    // Dispose old texture if it exists
    if (currentTexture != null) {
     AssetLoader.manager.v(currentTexture.toString());
     currentTexture.b();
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

 public boolean isVisible() {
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
   b_2 source;
   b_2 target;
   float alpha;
   if (hovered) {
    source = b_2.i.d();
    target = b_2.e;
    alpha = 1.0f;
   }
   else {
    target = b_2.i;
    source = b_2.e.d();
    alpha = 0.35f;
   }

   g0(source.e(target, alpha));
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
  b_2 target;
  b_2 source;
  float alpha;
  if (apply) {
   target = b_2.e.d();
   source = b_2.i;
   alpha = 0.35f;
  }
  else {
   target = b_2.i.d();
   source = b_2.e;
   alpha = 1.0f;
  }
  g0(target.e(source, alpha));
 }

 public void setTint(int tint) {
  this.tint = tint;

  // Only 1 and 2 blend toward another color, at 0.45. Every other value, including 0 and
  // negatives, gets the same color as applyDimState(false).
  switch (tint) {
  case 2:
   g0(b_2.e.d().e(b_2.A, 0.45f));
  break;
  case 1:
   g0(b_2.e.d().e(b_2.s, 0.45f));
  break;
  default:
   g0(b_2.i.d().e(b_2.e, 1.0f));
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

 public void setVisible(boolean visible) {
  this.visible = visible;
 }

 public void setFlashing(boolean flashing) {
  applyFlashing(flashing, null);
 }

 public void applyFlashing(boolean flashing, String variant) {
  // Size is read before the drawable is replaced and is reapplied with r0 at the end.
  float width = K();
  float height = A();

  m_2 baseCached = null;
  k_2 pix = null;

  this.flashing = flashing;

  try {
   // The base image from path(-1, variant) is always used. When flashing is false, nothing is
   // drawn onto it.
   baseCached = loadTexture(TexturePaths.path(-1, variant), baseLayer);
   if (baseCached != null && !baseCached.Z().d()) {
    baseCached.Z().c();
   }
   pix = baseCached.Z().f();

   m_2 layer;
   k_2 m;
   // Layers go left, top, right, at (0, 0), (30, 198) and (0, 200). Left is skipped when tileX is
   // 0, and right is skipped when tileY is 0.
   if (flashing && !(tileX == 0)) {
    layer = loadTexture(TexturePaths.path(tileX, variant), leftLayer);
    if (layer != null && !layer.Z().d()) {
     layer.Z().c();
    }
    m = layer.Z().f();
    // Each layer's m is released in finally once drawn, even if drawing throws.
    try {
     pix.k(m, 0, 0);
    }
    finally {
     if (m!=null && !m.V()) {
      m.b();
     }
    }
   }

   if (flashing) {
    layer = loadTexture(TexturePaths.path(0, variant), topLayer);
    if (layer != null && !layer.Z().d()) {
     layer.Z().c();
    }
    m = layer.Z().f();
    try {
     pix.k(m, 30, 198);
    }
    finally {
     if (m!=null && !m.V()) {
      m.b();
     }
    }
   }

   if (flashing && !(tileY == 0)) {
    layer = loadTexture(TexturePaths.path(tileY, variant), rightLayer);
    if (layer != null && !layer.Z().d()) {
     layer.Z().c();
    }
    m = layer.Z().f();
    try {
     pix.k(m, 0, 200);
    }
    finally {
     if (m!=null && !m.V()) {
      m.b();
     }
    }
   }

   m_2 texture = new m_2(pix);
   n_2 region = new n_2(texture, texture.a0(), texture.X());

   // Flip the region vertically to match the pixmap's orientation
   region.a(false, true);
   D0(new n2.j_2(region));
   E0(f0_2.d);
   r0(width, height);
  }
  finally {
   if (pix!=null && !pix.V()) pix.b();
  }
 }

 @Override
 public void u(t1.a_2 batch, float parentAlpha) {
  super.u(batch, parentAlpha);

  for (int i = 0; i < particles.g; i++) {
   Particle p = particles.get(i);

   // Particles move inside draw, so motion is per frame. With friction 0.9, a speed of 10 becomes
   // 9, then 8.1, and size shrinks by 2% each frame.
   p.posX += p.speed * h2.f_2.d(p.direction);
   p.posY += p.speed * h2.f_2.p(p.direction);

   p.speed *= p.friction;
   p.size *= 0.98f;
   p.H(p.posX, p.posY);
   p.K(p.size, p.size);
   p.I(p.t());
   // Once p.u() drops below 0.3, alpha falls by 0.01 per frame.
   if (p.u()<0.3f) {
    p.B(p.alpha-=0.01f);
   }
   p.o(batch);

   // Finished particles leave the list and go back to GamePools.particles.
   if (p.p().d <= 0 || p.u() <= 0) {
    particles.s(i);
    GamePools.particles.b(p);
   }
  }
 }

}
