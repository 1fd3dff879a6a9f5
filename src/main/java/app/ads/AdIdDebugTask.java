/*
 * Background task that asks Play services whether the advertising ID is a fake one meant for debug
 * logging. It passes the answer to hn0.j and then logs it. doWork runs on whichever thread runs
 * the task's TaskRunner.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.internal.ads.hn0;
import com.google.android.gms.internal.ads.in0;

import java.io.IOException;

final class AdIdDebugTask extends BackgroundTask {
    private final Context context;

    AdIdDebugTask(Context context) {
        this.context = context;
    }

    @Override
    public final void doWork() {
        // This stays false when the lookup throws any of the four caught exceptions, so a failure
        // still reaches hn0.j as false instead of skipping the update.
        boolean isAdIdFakeForDebugLogging = false;
        try {
            isAdIdFakeForDebugLogging = AdvertisingIdClient.getIsAdIdFakeForDebugLogging(this.context);
        } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException
                | GooglePlayServicesRepairableException e) {
            in0.e("Fail to get isAdIdFakeForDebugLogging", e);
        }
        hn0.j(isAdIdFakeForDebugLogging);
        in0.g("Update ad debug logging enablement as " + isAdIdFakeForDebugLogging);
    }
}
