// Stand-in for the Mobile Ads SDK's Custom Tabs connection helper, on androidx.browser.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

public class a10 {
    private CustomTabsServiceConnection connection;
    private CustomTabsSession session;

    /**
     * Binds the Custom Tabs service of the browser from k74.a and calls back once it is connected.
     * With no such browser, or when binding fails, it calls back at once, with no session.
     */
    public void bind(Activity activity, final y00 callback) {
        String browser = k74.a(activity);
        if (browser != null) {
            connection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                    client.warmup(0);
                    session = client.newSession(null);
                    callback.zza();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    session = null;
                }
            };
            if (CustomTabsClient.bindCustomTabsService(activity, browser, connection)) {
                return;
            }
            connection = null;
        }
        callback.zza();
    }

    /** The session of the bound service, or null. */
    public CustomTabsSession a() {
        return session;
    }

    /** Unbinds the service, if bound. */
    public void f(Activity activity) {
        if (connection != null) {
            activity.unbindService(connection);
            connection = null;
            session = null;
        }
    }
}
