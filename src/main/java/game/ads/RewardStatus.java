/*
 * The three load states a rewarded video can report.
 */
package game.ads;

/** State of the rewarded video. */
public enum RewardStatus {
    LOADED, LOADING, FAILED
}
