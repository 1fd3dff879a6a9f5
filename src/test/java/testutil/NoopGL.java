/*
 * Builds a GL20 proxy that draws nothing: methods named in the switch get set answers, and every
 * other one is answered by return type, zero or false for primitives and null otherwise.
 */
package testutil;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * gdx-backend-headless 1.12.1 sets no Gdx.gl at all (and ships no MockGL20). A GL20 that does
 * nothing, hands out fresh ids, and reports every shader as compiled and every program as
 * linked, so SpriteBatch, Texture, FrameBuffer-free scene2d and FreeType fonts all work.
 */
public final class NoopGL {
  public static GL20 create() {
    // Ids start at 1 and are shared by textures, buffers, shaders and programs, so 0, GL's name
    // for no object, is never handed out and no id repeats.
    AtomicInteger ids = new AtomicInteger(1);
    return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
        (proxy, m, a) -> {
          String n = m.getName();
          switch (n) {
            case "glGenTexture": case "glGenBuffer": case "glGenFramebuffer": case "glGenRenderbuffer":
            case "glCreateShader": case "glCreateProgram":
              return ids.getAndIncrement();
            case "glGetShaderiv": case "glGetProgramiv": {
              int pname = (Integer) a[1];
              IntBuffer out = (IntBuffer) a[2];
              // The absolute put writes at the buffer's position without moving it, so the caller
              // reads the status where it expects it.
              out.put(out.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
              return null;
            }
            case "glGetIntegerv": {
              IntBuffer out = (IntBuffer) a[1];
              // Only the maximum texture size is answered, with 4096; any other query reads 0.
              out.put(out.position(), (Integer) a[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
              return null;
            }
            case "glGetString": return (Integer) a[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 noop" : "";
            case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
            case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "toString": return "NoopGL20";
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == a[0];
            default:
          }
          Class<?> r = m.getReturnType();
          if (r == boolean.class) return false;
          if (r == int.class) return 0;
          if (r == float.class) return 0f;
          if (r == long.class) return 0L;
          return null;
        });
  }
}
