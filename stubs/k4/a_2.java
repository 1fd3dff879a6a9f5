package k4;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the ad error handed to failure callbacks.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class a_2 {
}
