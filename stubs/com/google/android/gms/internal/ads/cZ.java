package com.google.android.gms.internal.ads;

/** Stand-in for a class of the Mobile Ads SDK internals, with only what O00 and o00 call. */
public final class cZ implements Yz0 {
   private final Object value;

   public cZ(Object value) {
      this.value = value;
   }

   @Override
   public Object zzb() {
      return value;
   }
}
