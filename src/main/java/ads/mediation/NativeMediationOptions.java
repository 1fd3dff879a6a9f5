package ads.mediation;

import java.util.Map;

import n4.e_2;
import z4.d_2;

/**
 * d_2 here is the z4 type, not the n4 one used by NativeAdMapper.
 */
@Deprecated
public interface NativeMediationOptions extends MediationRequestOptions {
    Map getCustomMediaExtras();

    d_2 getVideoOptions();

    boolean shouldRequestMultipleImages();

    boolean shouldReturnUrls();

    @Deprecated
    e_2 getNativeAdOptions();
}
