package ads;

import game.ads.RewardListener;
import game.ads.RewardStatus;
import game.ads.RewardStatusListener;

/**
 * Stand-in for the ad network behind AdService: it shows no ads. The rewarded video is always
 * loaded and watching it always earns the reward; no full-screen ad is ever open; the banner is
 * only a visibility flag.
 */
public class LocalAdService implements AdService {

    private boolean menuVisible;

    @Override
    public RewardStatus getStatus() {
        return RewardStatus.LOADED;
    }

    /** The video "plays" at once and ends watched. */
    @Override
    public void setRewardListener(RewardListener listener) {
        listener.onResult(true);
    }

    /** The status never changes, so there is nothing to tell. */
    @Override
    public void addStatusListener(RewardStatusListener listener) {
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
    }

    public boolean isMenuVisible() {
        return menuVisible;
    }

    @Override
    public void reset() {
    }

    @Override
    public void onNewGame() {
    }

    @Override
    public void onFirstWin() {
    }

    @Override
    public void onMenuShown() {
    }

    @Override
    public void requestConsent() {
    }
}
