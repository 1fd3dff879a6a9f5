/*
 * Adds video start and end, reward and deprecated error callbacks to the four AdEventListener
 * lifecycle events.
 */
package ads.mediation;

import c5.a_2;

public interface VideoAdListener extends AdEventListener {
    void onVideoStarted();

    void onVideoEnded();

    @Deprecated
    void onErrorMessage(String placement);

    void onUserEarnedReward(a_2 reward);
}
