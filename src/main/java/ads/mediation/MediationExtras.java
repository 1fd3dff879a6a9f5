/*
 * Pairs a b_2 value with a Bundle, both set once at construction; getExtras returns the given
 * Bundle reference without copying it.
 */
package ads.mediation;

import android.os.Bundle;

import k4.b_2;

public class MediationExtras {
    private final Bundle extras;
    private final b_2 adConfig;

    public MediationExtras(b_2 adConfig, Bundle extras) {
        this.adConfig = adConfig;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return this.extras;
    }
}
