/*
 * A deprecated set of interstitial callbacks. Each method receives the
 * MediationInterstitialAdapter that raised the event and covers loading, opening, clicks, closing
 * and leaving the app.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import k4.a_2;

@Deprecated
public interface MediationInterstitialListener {
    void onInterstitialClicked(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onInterstitialClosed(MediationInterstitialAdapter mediationInterstitialAdapter);

    /**
     * A failure is reported either through an a_2 error object here or through the deprecated
     * int-code method that follows.
     */
    void onInterstitialFailed(MediationInterstitialAdapter mediationInterstitialAdapter, a_2 error);

    @Deprecated
    void onInterstitialFailedWithCode(MediationInterstitialAdapter mediationInterstitialAdapter, int errorCode);

    void onInterstitialLeftApp(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onInterstitialLoaded(MediationInterstitialAdapter mediationInterstitialAdapter);

    void onInterstitialOpened(MediationInterstitialAdapter mediationInterstitialAdapter);
}
