/*
 * A deprecated set of banner callbacks. Each method receives the MediationBannerAdapter that
 * raised the event and covers loading, clicks, closing, impressions, leaving the app and named app
 * events.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import k4.a_2;

@Deprecated
public interface MediationBannerListener {
    void onBannerAppEvent(MediationBannerAdapter mediationBannerAdapter, String name, String data);

    void onBannerClicked(MediationBannerAdapter mediationBannerAdapter);

    void onBannerClosed(MediationBannerAdapter mediationBannerAdapter);

    /**
     * A failure can arrive in two forms: this method takes an a_2 error object, and the deprecated
     * method below takes only an int code.
     */
    void onBannerFailed(MediationBannerAdapter mediationBannerAdapter, a_2 error);

    @Deprecated
    void onBannerFailedWithCode(MediationBannerAdapter mediationBannerAdapter, int errorCode);

    void onBannerImpression(MediationBannerAdapter mediationBannerAdapter);

    void onBannerLeftApp(MediationBannerAdapter mediationBannerAdapter);

    void onBannerLoaded(MediationBannerAdapter mediationBannerAdapter);
}
