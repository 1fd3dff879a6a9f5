package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ad-SDK type that no registry here serves:
 * the native ad request options kept by NativeAdConfiguration.
 * The mediation types in ads.mediation only name it, so it holds nothing.
 */
public class t20 {
}
