/*
 * Defines what the game asks of its ad service. The launcher supplies the implementation. The game
 * calls the event hooks when a new game starts, on a first win and when the menu appears. It asks
 * isOpen while a full-screen ad may cover the screen, and registers listeners to hear how the
 * rewarded video went.
 */
package ads;

import game.ads.RewardListener;
import game.ads.RewardStatus;
import game.ads.RewardStatusListener;

/**
 * The ad service the launcher hands to MainApp (kept as MainApp.adService): the rewarded video, the
 * banner shown with the menu, and full-screen ads at points of the game.
 */
public interface AdService {

    RewardStatus getStatus();

    /** Shows the rewarded video; the listener hears whether it was watched. */
    void setRewardListener(RewardListener listener);

    void addStatusListener(RewardStatusListener listener);

    /** Whether a full-screen ad is open over the game. */
    boolean isOpen();

    void close();

    /** Shows or hides the banner. */
    void setMenuVisible(boolean visible);

    /** A new round starts. */
    void reset();

    /** The player asked for a new game. */
    void onNewGame();

    /** The player won for the first time. */
    void onFirstWin();

    /** The menu screen has been built. */
    void onMenuShown();

    /** Asks the player for tracking consent (iOS, once). */
    void requestConsent();
}
