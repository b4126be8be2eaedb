package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads SDK: it serves no ads and contacts nothing. */
public final class AdView extends FrameLayout {
   private String adUnitId;

   public AdView(Context context) {
      super(context);
   }

   public AdView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public String getAdUnitId() {
      return adUnitId;
   }

   public void setAdUnitId(String adUnitId) {
      this.adUnitId = adUnitId;
   }

   public void setAdSize(AdSize adSize) { }

   /**
    * No request here, unlike the SDK.
    */
   public void loadAd(AdRequest request) { }
}
