package k4;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the ad request configuration kept by MediationExtras.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class b_2 {
}
