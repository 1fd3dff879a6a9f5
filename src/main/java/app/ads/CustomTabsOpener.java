/*
 * y00 callback that opens a saved Uri in a Custom Tab when zza is called. The tab uses the session
 * held by an a10 and is limited to the package that k74.a returns. Afterwards, tabs.f receives the
 * context as an Activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import com.google.android.gms.internal.ads.a10;
import com.google.android.gms.internal.ads.k74;
import com.google.android.gms.internal.ads.y00;

final class CustomTabsOpener implements y00 {

    final a10 tabs;
    final Context context;
    final Uri uri;

    CustomTabsOpener(AdManager manager, a10 tabs, Context context, Uri uri){
        this.tabs = tabs;
        this.context = context;
        this.uri = uri;
    }
    @Override
    public final void zza() {
        // Opens the uri in a Custom Tab bound to the session from tabs.a(), restricted to the
        // package from k74.a.
        CustomTabsSession session = tabs.a();
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(session).build();
        customTabsIntent.intent.setPackage(k74.a(context));
        customTabsIntent.launchUrl(context, uri);
        // The cast means the opener must be built with an Activity context, or this line throws
        // ClassCastException.
        tabs.f((Activity)context);
    }
}
