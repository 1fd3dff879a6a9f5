/*
 * Holds one FakeEGL10 for the whole JVM, created when this class initialises, so getEGL gives
 * every caller the same fake and never reaches native code; subclasses, such as FakeEGL10's own
 * context, supply getGL.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * TEST-ONLY replacement for android-all's javax.microedition.khronos.egl.EGLContext.
 * Robolectric never acquires javax.* classes into its sandbox, so the real class is loaded
 * un-instrumented from android-all and its static initializer creates
 * com.google.android.gles_jni.EGLImpl, whose native _nativeClassInit() throws
 * UnsatisfiedLinkError. test-classes come first on surefire's class path, so this copy wins
 * and hands out a pure-Java fake EGL10 instead.
 */
public abstract class EGLContext {
  private static final EGL EGL_INSTANCE = new testutil.fakegl.FakeEGL10();

  public static EGL getEGL() {
    return EGL_INSTANCE;
  }

  public abstract GL getGL();
}
