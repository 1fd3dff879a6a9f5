/*
 * A deprecated set of native-ad callbacks, each keyed by the MediationNativeAdapter that raised
 * it. A loaded ad or an app event carries an f_2 object, while onNativeMapped carries a
 * NativeAdMapper instead.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

import k4.a_2;
import n4.f_2;

@Deprecated
public interface MediationNativeListener
{
    void onNativeAdLoaded(MediationNativeAdapter mediationNativeAdapter, f_2 nativeAd);

    void onNativeAppEvent(MediationNativeAdapter mediationNativeAdapter, f_2 nativeAd, String name);

    void onNativeClicked(MediationNativeAdapter mediationNativeAdapter);

    void onNativeClosed(MediationNativeAdapter mediationNativeAdapter);

    /**
     * Has the same two failure forms as the banner and interstitial listeners: an a_2 object or
     * the deprecated int code.
     */
    void onNativeFailed(MediationNativeAdapter mediationNativeAdapter, a_2 error);

    @Deprecated
    void onNativeFailedWithCode(MediationNativeAdapter mediationNativeAdapter, int errorCode);

    void onNativeImpression(MediationNativeAdapter mediationNativeAdapter);

    void onNativeLeftApp(MediationNativeAdapter mediationNativeAdapter);

    /**
     * Unlike onNativeAdLoaded, this hands over a NativeAdMapper, the abstract asset holder defined
     * in this package.
     */
    void onNativeMapped(MediationNativeAdapter mediationNativeAdapter, NativeAdMapper nativeAdMapper);

    void onNativeOpened(MediationNativeAdapter mediationNativeAdapter);

    void onNativeFinished(MediationNativeAdapter mediationNativeAdapter);
}
