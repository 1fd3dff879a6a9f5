// Stand-in for the Mobile Ads SDK's throwable-to-error mapping.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public final class aw2 {
    /** Error code of a network failure. */
    private static final int NETWORK_ERROR = 2;
    /** Error code of any other failure. */
    private static final int INTERNAL_ERROR = 0;

    private aw2() {
    }

    /** An I/O failure is a network error, anything else an internal one; the message names the type. */
    public static s4.z2_2 a(Throwable thr) {
        int code = thr instanceof IOException ? NETWORK_ERROR : INTERNAL_ERROR;
        return new s4.z2_2(code, thr.getClass().getName());
    }
}
