// Stand-in for the advertising-ID client, handed on to the served AdvertisingIdClient.
package o4;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import i5.g_2;

import java.io.IOException;

public final class a_2 {
    private a_2() {
    }

    /** Whether the advertising ID is a fake one for debug logging; g_2 when Play services is missing. */
    public static boolean c(Context context) throws IOException, g_2 {
        try {
            return AdvertisingIdClient.getIsAdIdFakeForDebugLogging(context);
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            throw new g_2(e);
        }
    }
}
