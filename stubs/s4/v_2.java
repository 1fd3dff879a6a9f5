// Stand-in for the Mobile Ads SDK's registry of its client-side utility.
package s4;

import com.google.android.gms.internal.ads.bn0;

public final class v_2 {
    private static final bn0 util = new bn0();

    public static bn0 b() {
        return util;
    }
}
