/*
 * Keeps process-wide ad state and startup. The single instance holds whether the device is in use,
 * which the static setForeground changes. The disabled switch is static and ConfigLoader sets it.
 * start registers both receivers, then loads the configuration, refreshes the user agent and
 * submits the debug lookup. Both flags are volatile, so a write on one thread is seen by reads on
 * any other.
 */
package app.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.a10;

/**
 * The ad helpers' shared state: the switch that ConfigLoader sets, and whether the device is in
 * use (unlocked, screen on), which ScreenStateReceiver keeps.
 */
public final class AdManager {
    /** The broadcast that makes ConfigUpdateReceiver reload the configuration. */
    public static final String ACTION_CONFIG_UPDATED = "app.ads.CONFIG_UPDATED";
    private static final AdManager instance = new AdManager();
    private static volatile boolean disabled;
    /**
     * Starts true, so the device counts as in use until setForeground says otherwise.
     */
    private volatile boolean foreground = true;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    static void setDisabled(boolean value) {
        disabled = value;
    }

    public static DisplayMetrics getDisplayMetrics(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    static void setForeground(AdManager manager, boolean value) {
        manager.foreground = value;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Registers the screen-state and config-update receivers, loads the configuration, refreshes
     * the cached user agent and looks up the ad debug-logging flag in the background.
     */
    public void start(Context context) {
        // ACTION_USER_PRESENT arrives after unlock and ACTION_SCREEN_OFF when the screen goes
        // dark; both go to the one receiver.
        IntentFilter screen = new IntentFilter(Intent.ACTION_USER_PRESENT);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        register(context, new ScreenStateReceiver(this, null), screen);
        register(context, new ConfigUpdateReceiver(this, null), new IntentFilter(ACTION_CONFIG_UPDATED));
        ConfigLoader.load(context);
        UserAgentManager.getInstance().updateUserAgent(context);
        new AdIdDebugTask(context).submit();
    }

    private static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 on, a receiver must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            // With RECEIVER_NOT_EXPORTED, other apps cannot send ACTION_CONFIG_UPDATED to this
            // receiver.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The user agent for requests to url: the one UserAgentManager cached, else the WebView default.
     */
    public String getUserAgent(Context context, String url) {
        // Reads "user_agent" from the private "admob_user_agent" preferences. A null means nothing
        // is cached yet, and the WebView default is returned instead.
        String userAgent = context.getSharedPreferences("admob_user_agent", Context.MODE_PRIVATE).getString("user_agent", null);
        return userAgent != null ? userAgent : WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Opens uri in a Custom Tab, bound to the browser's Custom Tabs service when there is one.
     */
    public void openInCustomTab(Activity activity, Uri uri) {
        a10 tabs = new a10();
        tabs.bind(activity, new CustomTabsOpener(this, tabs, activity, uri));
    }
}
