/*
 * Answers every EGL10 call with success and the same display, config, surface and context objects,
 * so libGDX's GL thread finds one config, makes its context current and swaps buffers without
 * native code. fakeGl builds the GL proxy that those contexts and ShadowEglHelper hand out:
 * glGetString answers by name, other methods mostly by return type. Each getGL call builds a new
 * proxy.
 */
package testutil.fakegl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/** Pure-Java EGL10 that always succeeds; its contexts hand out a no-op GL10 proxy. */
public class FakeEGL10 implements EGL10 {
  private final EGLDisplay display = new EGLDisplay() {};
  private final EGLConfig config = new EGLConfig() {};
  private final EGLSurface surface = new EGLSurface() {};
  /**
   * A subclass of the test copy of EGLContext, whose getGL returns a fresh proxy each time.
   */
  private final EGLContext context = new EGLContext() {
    @Override public GL getGL() { return fakeGl(); }
  };

  public static GL10 fakeGl() {
    return (GL10) fakeGl(FakeEGL10.class.getClassLoader(), GL10.class);
  }

  /**
   * Proxy needs every interface to be visible from the given loader, which is how ShadowEglHelper
   * makes one proxy serve both copies of GL.
   */
  public static Object fakeGl(ClassLoader loader, Class<?>... interfaces) {
    return Proxy.newProxyInstance(loader, interfaces,
        (p, m, a) -> {
          if (m.getName().equals("glGetString")) {
            int name = (Integer) a[0];
            switch (name) {
              // Version, vendor and renderer get fixed names; any other string, such as the
              // extension list, is empty.
              case GL10.GL_VERSION: return "OpenGL ES 2.0 fake";
              case GL10.GL_VENDOR: return "fake";
              case GL10.GL_RENDERER: return "fake";
              default: return "";
            }
          }
          // Primitive returns are zero or false, void and object returns null.
          Class<?> r = m.getReturnType();
          if (r == boolean.class) return false;
          if (r == int.class) return 0;
          if (r == long.class) return 0L;
          if (r == float.class) return 0f;
          if (m.getName().equals("toString")) return "FakeGL10";
          if (m.getName().equals("hashCode")) return System.identityHashCode(p);
          if (m.getName().equals("equals")) return p == a[0];
          return null;
        });
  }

  @Override public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
    // Exactly one config is reported, always the same object, whatever the attributes ask for;
    // arrays that are null or empty are left alone.
    if (num != null && num.length > 0) num[0] = 1;
    if (configs != null && configs.length > 0) configs[0] = config;
    return true;
  }
  @Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object t) { return true; }
  @Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return context; }
  @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return surface; }
  @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return surface; }
  @Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return surface; }
  @Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
  @Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
  @Override public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] value) {
    // An RGB565 config with a deep depth/stencil buffer: libGDX's GdxEglConfigChooser takes it as
    // its exact match for the default AndroidApplicationConfiguration (r5 g6 b5 a0) or as its
    // RGB565 fallback for any other colour depth, as long as depth <= 24 and stencil <= 8.
    switch (attr) {
      case EGL_RED_SIZE: value[0] = 5; break;
      case EGL_GREEN_SIZE: value[0] = 6; break;
      case EGL_BLUE_SIZE: value[0] = 5; break;
      case EGL_ALPHA_SIZE: value[0] = 0; break;
      case EGL_DEPTH_SIZE: value[0] = 24; break;
      case EGL_STENCIL_SIZE: value[0] = 8; break;
      // 4 is EGL's OpenGL ES 2.0 renderable bit, so the config counts as usable for an ES 2
      // context.
      case EGL_RENDERABLE_TYPE: value[0] = 4; break;
      // value must hold at least one element; any other attribute reads 0.
      default: value[0] = 0;
    }
    return true;
  }
  /**
   * Listing all configs gives the same single config as choosing with no attributes.
   */
  @Override public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) { return eglChooseConfig(d, null, configs, size, num); }
  @Override public EGLContext eglGetCurrentContext() { return context; }
  @Override public EGLDisplay eglGetCurrentDisplay() { return display; }
  @Override public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
  @Override public EGLDisplay eglGetDisplay(Object id) { return display; }
  /**
   * No call ever fails, so an error check after any call sees success.
   */
  @Override public int eglGetError() { return EGL_SUCCESS; }
  /**
   * Reports EGL 1.4 as major then minor, and only when the array has room for both.
   */
  @Override public boolean eglInitialize(EGLDisplay d, int[] v) { if (v != null && v.length >= 2) { v[0] = 1; v[1] = 4; } return true; }
  @Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface dr, EGLSurface rd, EGLContext c) { return true; }
  @Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attr, int[] value) { value[0] = 0; return true; }
  @Override public String eglQueryString(EGLDisplay d, int name) { return ""; }
  /**
   * Every surface attribute, width and height included, reads 0.
   */
  @Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attr, int[] value) { value[0] = 0; return true; }
  @Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
  @Override public boolean eglTerminate(EGLDisplay d) { return true; }
  @Override public boolean eglWaitGL() { return true; }
  @Override public boolean eglReleaseThread() { return true; }
  @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
