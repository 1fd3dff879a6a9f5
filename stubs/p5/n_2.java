// Stand-in for the Play services shared-preferences helper, handed on to the served SharedPreferencesUtils.
package p5;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.util.SharedPreferencesUtils;

public final class n_2 {
    private n_2() {
    }

    /** Commits the editor of the named preferences file so that Play services can read it. */
    public static void a(Context context, SharedPreferences.Editor editor, String name) {
        SharedPreferencesUtils.publishWorldReadableSharedPreferences(context, editor, name);
    }
}
