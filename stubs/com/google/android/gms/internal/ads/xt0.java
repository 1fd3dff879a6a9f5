// Stand-in for the Mobile Ads SDK's ad WebView client type; no WebView internals here.
package com.google.android.gms.internal.ads;

public abstract class xt0 {
}
