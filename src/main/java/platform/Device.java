package platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * Device checks used for layout.
 */
public final class Device {

    private Device() {
    }

    /**
     * A screen whose long side is less than 1.6 times its short side (4:3, 16:10) counts as a
     * tablet; phones are 16:9 or longer.
     */
    public static boolean isTablet() {
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        return Math.max(w, h) < Math.min(w, h) * 1.6f;
    }

    /** True on Android and iOS, false on desktop and web. */
    public static boolean isMobile() {
        Application.ApplicationType type = Gdx.app.getType();
        return type == Application.ApplicationType.Android || type == Application.ApplicationType.iOS;
    }
}
