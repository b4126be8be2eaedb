package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for the Google Mobile Ads SDK: it serves no ads and contacts nothing. */
public abstract class InterstitialAdLoadCallback {
   public void onAdLoaded(InterstitialAd ad) { }

   public void onAdFailedToLoad(LoadAdError error) { }
}
