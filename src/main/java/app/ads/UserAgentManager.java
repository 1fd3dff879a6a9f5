/*
 * Lazily created single instance that caches the default WebView user agent and, when it changes,
 * may save it to shared preferences. updateUserAgent compares the fresh value with the cache and
 * does the storage work only on a change.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.util.SharedPreferencesUtils;

public final class UserAgentManager {
    private static UserAgentManager instance;
    String userAgent;

    private UserAgentManager(){

    }

    public static UserAgentManager getInstance(){
        if(instance == null){
            instance = new UserAgentManager();
        }

        return instance;
    }

    public final void updateUserAgent(Context ctx){
        AdLog.log("Updating user agent.");
        String ua = WebSettings.getDefaultUserAgent(ctx);
        // userAgent starts null, so the first call always counts as a change.
        if (!ua.equals(userAgent)){
            Context remoteContext = GooglePlayServicesUtilLight.getRemoteContext(ctx);
            // Writes to preferences only when PlatformVersion.isAtLeastN() holds or no remote context
            // was found.
            if(PlatformVersion.isAtLeastN() || remoteContext == null){
                // The stored value comes from a second getDefaultUserAgent call, not from ua.
                String ua1 = WebSettings.getDefaultUserAgent(ctx);
                SharedPreferences.Editor editor = ctx.getSharedPreferences("admob_user_agent", Context.MODE_PRIVATE).edit().putString("user_agent", ua1);
                // With no remote context the editor is applied directly; otherwise it goes through
                // SharedPreferencesUtils.publishWorldReadableSharedPreferences.
                if(remoteContext == null){
                    editor.apply();
                }else{
                    SharedPreferencesUtils.publishWorldReadableSharedPreferences(ctx, editor, "admob_user_agent");
                }
            }
            // The cache is updated even when the preferences write was skipped, so a later call
            // with the same agent does not try the write again.
            userAgent = ua;
        }
        AdLog.log("User agent is updated.");
    }
}
