/*
 * Robolectric runs this createGL in place of EglHelper's own, so libGDX's GL thread receives a
 * FakeEGL10 proxy built with this class's loader instead of reaching the failing getGL;
 * EglHelper's other methods run as they are.
 */
package testutil.fakegl;

import javax.microedition.khronos.opengles.GL;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GLSurfaceView.EglHelper.createGL() calls EGLContext.getGL(), whose return type
 * javax.microedition.khronos.opengles.GL Robolectric loads inside its sandbox while
 * EGLContext (javax.*) stays outside: a LinkageError. This shadow hands the GL thread the
 * no-op GL10 proxy instead.
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
  @Implementation
  protected GL createGL() {
    // GL here is Robolectric's sandbox copy, GL10 the class path's: the proxy implements both
    return (GL) FakeEGL10.fakeGl(ShadowEglHelper.class.getClassLoader(),
        javax.microedition.khronos.opengles.GL10.class, GL.class);
  }
}
