// Stand-in for the Mobile Ads SDK's Custom Tabs browser lookup, handed on to androidx.browser.
package com.google.android.gms.internal.ads;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

public final class k74 {
    private k74() {
    }

    /** Package of a browser that supports Custom Tabs, or null when there is none. */
    public static String a(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
