/*
 * Picks behaviour per Android version: forLevel maps a platform level to an instance, and callers
 * use its methods for cookies, dialog themes, multi-window checks, web views, web responses and
 * similar platform calls. The base class holds fallbacks for the oldest levels, mostly fixed
 * values or no-ops. Subclasses such as LollipopApiLevel and NougatApiLevel override the ones a
 * newer level handles differently.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;

import com.google.android.gms.internal.ads.in0;
import com.google.android.gms.internal.ads.iv;
import com.google.android.gms.internal.ads.pt0;
import com.google.android.gms.internal.ads.tu0;
import com.google.android.gms.internal.ads.xt0;

import java.io.InputStream;
import java.util.Map;

public class ApiLevel {

    private ApiLevel() {
    }

    ApiLevel(ApiLevelAccess access) {
    }

    /**
     * Thresholds are tested from the highest down and the first match wins. Level 29 fails 30 and
     * passes 28, giving PieApiLevel. Level 20 passes none and gets a plain ApiLevel.
     */
    public static ApiLevel forLevel(int level){
        return
                level >= 30?new Android11ApiLevel():
                level >= 28?new PieApiLevel():
                level >= 26?new OreoApiLevel():
                level >= 24?new NougatApiLevel():
                level >= 21?new LollipopApiLevel():
                        new ApiLevel()
        ;
    }

    public int getAlertDialogTheme() {
        return 1;
    }

    /**
     * Returns null both when AdManager.isDisabled() is true and when creating the sync manager or
     * getting the instance throws. A failure is logged and reported under the tag
     * ApiLevelUtil.getCookieManager, so callers must handle null.
     */
    public CookieManager getCookieManager(Context context) {
        r4.t_2.r();
        if (!AdManager.isDisabled()) {
            try {
                CookieSyncManager.createInstance(context);
                return CookieManager.getInstance();
            } catch (Throwable e) {
                in0.e("Failed to obtain CookieManager.", e);
                r4.t_2.q().t(e, "ApiLevelUtil.getCookieManager");
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean isInMultiWindow(Activity activity, Configuration configuration) {
        return false;
    }

    public int getNetworkType(Context context) {
        return ((TelephonyManager)context.getSystemService("phone")).getNetworkType();
    }

    /**
     * Returns the fixed value 1001, whatever the context or manager.
     */
    public int getErrorCode(Context context, TelephonyManager telephonyManager) {
        return 1001;
    }

    public void onEvent(Context context, String name, String value) {
    }

    public boolean canHandle(Context context, String url) {
        return false;
    }

    public int getAudioMode(AudioManager audioManager) {
        return 0;
    }

    public xt0 createWebView(pt0 webView, iv options, boolean flag) {
        return new tu0(webView, options, flag);
    }

    public void onActivityPaused(Activity activity) {
    }

    /**
     * The base version uses the three-argument constructor, so statusCode, reasonPhrase and
     * headers are dropped. LollipopApiLevel passes them through.
     */
    public WebResourceResponse createResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map headers, InputStream data) {
        return new WebResourceResponse(mimeType, encoding, data);
    }
}
