package com.google.android.gms.internal.ads;

/** Stand-in for a class of the Mobile Ads SDK internals, with only what O00 and o00 call. */
public final class w90 {
   private static final w90 INSTANCE = new w90();

   private w90() { }

   public static w90 b() {
      return INSTANCE;
   }
}
