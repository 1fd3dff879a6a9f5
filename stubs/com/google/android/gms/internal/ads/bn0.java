// Stand-in for the Mobile Ads SDK's client-side utility: dp to px with the display density.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.TypedValue;

public class bn0 {
    public static int z(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
