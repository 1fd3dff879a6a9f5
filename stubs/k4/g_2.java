package k4;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the extra ad configuration kept by ExtendedAdConfiguration.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class g_2 {
}
