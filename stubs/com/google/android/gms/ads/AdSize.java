package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK: it serves no ads and contacts nothing. */
public final class AdSize {
   private AdSize() { }

   /**
    * Ignores width, which the SDK sizes the banner by.
    */
   public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
      return new AdSize();
   }
}
