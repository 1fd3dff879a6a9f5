package n4;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the native ad object of MediationNativeListener.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class f_2 {
}
