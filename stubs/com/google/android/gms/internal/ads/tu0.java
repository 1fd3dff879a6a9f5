// Stand-in for the Mobile Ads SDK's ad WebView client: holds what it was created with.
package com.google.android.gms.internal.ads;

public class tu0 extends xt0 {
    public final pt0 webView;
    public final iv options;
    public final boolean flag;

    public tu0(pt0 webView, iv options, boolean flag) {
        this.webView = webView;
        this.options = options;
        this.flag = flag;
    }
}
