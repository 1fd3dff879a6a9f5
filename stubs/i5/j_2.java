// Stand-in for the Play services package-context lookup, handed on to the served GooglePlayServicesUtilLight.
package i5;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

public final class j_2 {
    private j_2() {
    }

    /** The Play services package context, or null when Play services is not installed. */
    public static Context c(Context context) {
        return GooglePlayServicesUtilLight.getRemoteContext(context);
    }
}
