/*
 * Broadcast receiver that calls hn0.i() for any intent it gets and then reloads configuration
 * through ConfigLoader.load. The constructor keeps nothing.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.hn0;

final class ConfigUpdateReceiver extends BroadcastReceiver {
    ConfigUpdateReceiver(AdManager manager, ReceiverHolder holder){

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        hn0.i();
        ConfigLoader.load(context);
    }
}
