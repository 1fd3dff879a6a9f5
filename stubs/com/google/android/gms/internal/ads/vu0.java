// Stand-in for the Mobile Ads SDK's ad WebView client from API 21 on.
package com.google.android.gms.internal.ads;

public class vu0 extends tu0 {
    public vu0(pt0 webView, iv options, boolean flag) {
        super(webView, options, flag);
    }
}
