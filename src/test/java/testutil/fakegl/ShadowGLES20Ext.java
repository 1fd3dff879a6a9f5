/*
 * Replaces three GLES20 statics while the rest of ShadowGLES20 stays in force: the shader and
 * program queries answer success for compile and link status, and glGetString gives non-null
 * strings.
 */
package testutil.fakegl;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric's ShadowGLES20 answers glGetShaderiv/glGetProgramiv only in their int[] forms;
 * libGDX's AndroidGL20 calls the IntBuffer forms, which Robolectric turns into no-ops (0), so
 * every shader "fails to compile". Report success for those too.
 */
@Implements(GLES20.class)
public class ShadowGLES20Ext extends ShadowGLES20 {
  @Implementation
  protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
    // Written at the buffer's position without moving it; any other parameter reads 0.
    params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
  }

  @Implementation
  protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
    params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
  }

  /** null by default, which libGDX's supportsExtension() (called by every new Texture) trips on */
  @Implementation
  protected static String glGetString(int name) {
    switch (name) {
      case GLES20.GL_VERSION: return "OpenGL ES 2.0 fake";
      // An empty extension list, so no extension is reported as present.
      case GLES20.GL_EXTENSIONS: return "";
      default: return "fake";
    }
  }
}
