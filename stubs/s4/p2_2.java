package s4;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the internal video controller of VideoControllerProvider.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class p2_2 {
}
