/*
 * A deprecated extension of MediationRequestOptions with native-specific options: custom extras,
 * video options, image and URL flags.
 */
package ads.mediation;

import com.google.android.gms.ads.formats.NativeAdOptions;

import java.util.Map;

import z4.d_2;

@Deprecated
public interface NativeMediationOptions extends MediationRequestOptions {
    Map getCustomMediaExtras();

    d_2 getVideoOptions();

    boolean shouldRequestMultipleImages();

    boolean shouldReturnUrls();

    @Deprecated
    NativeAdOptions getNativeAdOptions();
}
