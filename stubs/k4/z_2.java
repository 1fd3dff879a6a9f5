package k4;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the video controller held by NativeAdMapper.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class z_2 {
}
