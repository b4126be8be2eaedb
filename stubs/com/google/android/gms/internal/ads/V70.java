package com.google.android.gms.internal.ads;

/** Stand-in for a class of the Mobile Ads SDK internals, with only what O00 and o00 call. */
public final class V70 {
   public final Object p;

   public V70(Object p) {
      this.p = p;
   }
}
