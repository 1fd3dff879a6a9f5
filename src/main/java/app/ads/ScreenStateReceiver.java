/*
 * Broadcast receiver that tells its AdManager whether the user is present. USER_PRESENT marks it
 * foreground, SCREEN_OFF marks it not foreground, and any other action is ignored.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
    final AdManager owner;
    ScreenStateReceiver(AdManager manager, ScreenStateHolder holder){
        owner = manager;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The constant is compared first, so a null action does not throw.
        if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            AdManager.setForeground(owner, true);
            return;
        }
        if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            AdManager.setForeground(owner, false);
            return;
        }
    }
}
