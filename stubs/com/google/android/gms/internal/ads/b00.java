// Stand-in for the Mobile Ads SDK's feature flags: each holds the value it is created with.
package com.google.android.gms.internal.ads;

import s4.y_2;

public final class b00 {
    /** Multi-window check on. */
    public static final y_2.Flag<Boolean> i4 = new y_2.Flag<>(true);
    /** Ask the platform for multi-window mode instead of comparing sizes. */
    public static final y_2.Flag<Boolean> k4 = new y_2.Flag<>(false);
    /** Size tolerance in pixels per density step. */
    public static final y_2.Flag<Integer> g4 = new y_2.Flag<>(5);

    private b00() {
    }
}
