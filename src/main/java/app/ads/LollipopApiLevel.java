/*
 * Level-21 behaviour, which ApiLevel.forLevel returns for levels 21 to 23 and which NougatApiLevel
 * inherits. Its overrides are final, so subclasses keep this cookie, theme, web view and response
 * handling.
 */
package app.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.google.android.gms.internal.ads.in0;
import com.google.android.gms.internal.ads.iv;
import com.google.android.gms.internal.ads.pt0;
import com.google.android.gms.internal.ads.vu0;
import com.google.android.gms.internal.ads.xt0;

import java.io.InputStream;
import java.util.Map;

@TargetApi(21)
public class LollipopApiLevel extends ApiLevel {
    public LollipopApiLevel() {
        super(null);
    }

    @Override
    public final CookieManager getCookieManager(Context context) {
        r4.t_2.r();
        if (!AdManager.isDisabled()) {
            try {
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

    @Override
    public final int getAlertDialogTheme() {
        return android.R.style.Theme_Material_Dialog_Alert;
    }

    @Override
    public final xt0 createWebView(pt0 webView, iv options, boolean flag) {
        return new vu0(webView, options, flag);
    }

    @Override
    public final WebResourceResponse createResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map headers, InputStream data) {
        return new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, headers, data);
    }
}
