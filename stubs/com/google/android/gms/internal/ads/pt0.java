// Stand-in for the Mobile Ads SDK's ad WebView type; no WebView internals here.
package com.google.android.gms.internal.ads;

public interface pt0 {
}
