package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: it serves no ads and contacts nothing. */
public final class LoadAdError extends AdError {
}
