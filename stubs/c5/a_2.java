package c5;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the reward item of VideoAdListener.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class a_2 {
}
