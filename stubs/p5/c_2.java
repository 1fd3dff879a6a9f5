// Stand-in for a Play services platform-version check, handed on to the served PlatformVersion.
package p5;

import com.google.android.gms.common.util.PlatformVersion;

public final class c_2 {
    private c_2() {
    }

    /** True from Android 7.0 (API 24) on. */
    public static boolean a() {
        return PlatformVersion.isAtLeastN();
    }
}
