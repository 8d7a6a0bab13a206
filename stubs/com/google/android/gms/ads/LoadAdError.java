package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the "no fill" answer of every load. */
public class LoadAdError extends AdError {
}
