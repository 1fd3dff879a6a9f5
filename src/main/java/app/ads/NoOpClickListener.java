/*
 * Shared dialog click listener whose onClick does nothing, for places that need a listener but no
 * action.
 */
package app.ads;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    private NoOpClickListener() {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

    }
}
