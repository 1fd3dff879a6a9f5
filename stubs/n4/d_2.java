package n4;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * a native ad image (NativeAdMapper's images and icon).
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class d_2 {
}
