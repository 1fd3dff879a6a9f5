/*
 * A generic contract that turns a MediationAdT into a MediationAdCallbackT through adaptAd and
 * takes failures as a_2 objects or, in deprecated form, as plain messages.
 */
package ads.mediation;

import javax.annotation.ParametersAreNonnullByDefault;

import k4.a_2;

@ParametersAreNonnullByDefault
public interface MediationAdAdapter<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT adaptAd(MediationAdT mediationAd);

    @Deprecated
    void reportError(String message);

    void onLoadFailed(a_2 error);
}
