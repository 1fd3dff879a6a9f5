/*
 * Callback for the single outcome of one rewarded-video showing.
 */
package game.ads;

/** Told once the rewarded video closes: rewarded is true when it was watched to the end. */
public interface RewardListener {
    void onResult(boolean rewarded);
}
