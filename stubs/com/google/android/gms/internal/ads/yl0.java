package com.google.android.gms.internal.ads;

/** Stand-in for a class of the Mobile Ads SDK internals, with only what O00 and o00 call. */
public final class yl0 {
   private yl0() { }

   // Wraps a value that is already there.
   public static A1.a_2 h(Object value) {
      return new A1.a_2(value);
   }
}
