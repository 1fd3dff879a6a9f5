// Stand-in for the options handed to the Mobile Ads SDK's ad WebView client.
package com.google.android.gms.internal.ads;

public class iv {
}
