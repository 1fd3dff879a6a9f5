package n4;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the deprecated native ad options of NativeMediationOptions.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class e_2 {
}
