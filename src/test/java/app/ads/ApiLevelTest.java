/*
 * Checks that ApiLevel.forLevel picks the subclass for the newest level at or below the SDK number
 * given, and that each level's methods give what that level allows: dialog theme, cookie manager,
 * multi-window test, network type and WebResourceResponse construction. Every call names an SDK
 * number explicitly, so older code paths run on Robolectric's current SDK.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiLevelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void picksTheNewestLevelAndItsDialogTheme() {
        // 35 gets Android11ApiLevel, while 29 still gets PieApiLevel, so the Android 11 branch
        // starts above 29, and 20 is below Lollipop's 21, so it falls back to the base class.
        assertEquals(Android11ApiLevel.class, ApiLevel.forLevel(35).getClass());
        assertEquals(PieApiLevel.class, ApiLevel.forLevel(29).getClass());
        assertEquals(OreoApiLevel.class, ApiLevel.forLevel(26).getClass());
        assertEquals(NougatApiLevel.class, ApiLevel.forLevel(25).getClass());
        assertEquals(LollipopApiLevel.class, ApiLevel.forLevel(21).getClass());
        assertEquals(ApiLevel.class, ApiLevel.forLevel(20).getClass());
        // The base level returns 1 as its theme, while level 30 returns the platform's Material
        // alert dialog theme.
        assertEquals(1, ApiLevel.forLevel(20).getAlertDialogTheme());
        assertEquals(android.R.style.Theme_Material_Dialog_Alert, ApiLevel.forLevel(30).getAlertDialogTheme());
    }

    @Test
    public void getsTheCookieManagerOnEveryLevel() {
        // Both the base code path and the current SDK's path must return a manager.
        assertNotNull(ApiLevel.forLevel(20).getCookieManager(context));
        assertNotNull(ApiLevel.forLevel(Build.VERSION.SDK_INT).getCookieManager(context));
    }

    @Test
    public void tellsMultiWindowBySize() {
        // Robolectric's display is 320x470 px at density 1 with a 24 px status bar.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The configuration is copied, so changing its sizes leaves the activity's own
        // configuration untouched.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // 320 by 446 dp is the whole display less the status bar (470 - 24 = 446), so the window
        // fills the screen and is not multi-window.
        config.screenWidthDp = 320;
        config.screenHeightDp = 446;
        ApiLevel level = ApiLevel.forLevel(Build.VERSION.SDK_INT);
        assertFalse(level.isInMultiWindow(activity, config));
        // At half the width (160 of 320) the window is smaller than the screen, which counts as
        // multi-window.
        config.screenWidthDp = 160;
        assertTrue(level.isInMultiWindow(activity, config));
        // Level 23 answers false for the same half-width configuration, so the size test applies
        // only from a newer level.
        assertFalse(ApiLevel.forLevel(23).isInMultiWindow(activity, config));
    }

    @Test
    public void readsTheNetworkType() {
        // The shadow's network type is what the level's getNetworkType must return.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, ApiLevel.forLevel(Build.VERSION.SDK_INT).getNetworkType(context));
    }

    @Test
    public void buildsAWebResourceResponseInBothForms() {
        // A single byte of data, since only the stream's identity is checked.
        InputStream data = new ByteArrayInputStream(new byte[1]);
        Map<String, String> headers = Collections.singletonMap("X", "1");
        // Level 20 uses the short form, so mime type and data are kept while the reason phrase and
        // headers stay null.
        WebResourceResponse plain = ApiLevel.forLevel(20).createResponse("text/plain", "UTF-8", 200, "OK", headers, data);
        assertEquals("text/plain", plain.getMimeType());
        assertSame(data, plain.getData());
        assertNull(plain.getReasonPhrase());
        assertNull(plain.getResponseHeaders());
        // From level 21 the full form carries the status code, reason phrase and headers as well.
        WebResourceResponse full = ApiLevel.forLevel(21).createResponse("text/plain", "UTF-8", 200, "OK", headers, data);
        assertEquals(200, full.getStatusCode());
        assertEquals("OK", full.getReasonPhrase());
        assertEquals(headers, full.getResponseHeaders());
        assertSame(data, full.getData());
    }
}
