/*
 * Callback that is told each load-state transition of the rewarded video.
 */
package game.ads;

/** Told when the rewarded video's status changes. */
public interface RewardStatusListener {
    void onStatus(RewardStatus status);
}
