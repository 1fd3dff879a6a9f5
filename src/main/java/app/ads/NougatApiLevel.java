/*
 * Level-24 behaviour that adds a multi-window check on top of LollipopApiLevel. Depending on two
 * flags read through s4.y_2.c().b, it returns false, asks the platform directly, or compares the
 * configuration's size with the real display size. In the last case, a mismatch beyond a
 * density-based tolerance counts as multi-window.
 */
package app.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.internal.ads.b00;
import com.google.android.gms.internal.ads.bn0;

@TargetApi(24)
public class NougatApiLevel extends LollipopApiLevel {

    /**
     * True when value is at most tolerance away from expected in either direction. isWithin(1920,
     * 1900, 20) is true, and isWithin(1921, 1900, 20) is false.
     */
    static final boolean isWithin(int value, int expected, int tolerance) {
        return Math.abs(value - expected) <= tolerance;
    }

    @Override
    public final boolean isInMultiWindow(Activity activity, Configuration configuration) {
        if (s4.y_2.c().b(b00.i4)) {
            if (s4.y_2.c().b(b00.k4)) {
                return activity.isInMultiWindowMode();
            } else {
                s4.v_2.b();
                int heightPx = bn0.z(activity, configuration.screenHeightDp);
                int widthPx = bn0.z(activity, configuration.screenWidthDp);
                WindowManager wm = (WindowManager)activity.getApplicationContext().getSystemService("window");
                r4.t_2.r();
                DisplayMetrics displayMetrics = AdManager.getDisplayMetrics(wm);
                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;
                // getIdentifier returns 0 when the resource is missing, which leaves
                // statusBarHeight at 0 so the height check compares the bare heights.
                int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                if (statusBarId > 0) {
                    statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarId);
                }

                double density = activity.getResources().getDisplayMetrics().density;
                // Math.round(density + 0.5) equals floor(density) + 1. Density 2.75 gives
                // round(3.25) = 3, and a b00.g4 value of 2 then allows 6 pixels.
                int tolerance = (int) Math.round(density + 0.5) * s4.y_2.c().b(b00.g4);
                boolean heightDiffers;
                // The status bar height is added to the configuration height before comparing. A
                // display of 2340 against 2277 plus 63 matches exactly. A difference beyond the
                // tolerance in either height or width reports multi-window.
                if (!isWithin(displayHeight, heightPx + statusBarHeight, tolerance)) {
                    heightDiffers = true;
                } else {
                    heightDiffers = false;
                }

                boolean widthDiffers;
                if (!isWithin(displayWidth, widthPx, tolerance)) {
                    widthDiffers = true;
                } else {
                    widthDiffers = false;
                }

                return heightDiffers || widthDiffers;
            }
        } else {
            return false;
        }
    }
}
