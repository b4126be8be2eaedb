package com.google.android.gms.internal.ads;

/** Stand-in for a class of the Mobile Ads SDK internals, with only what O00 and o00 call. */
public final class C00 {
   public final Object a;
   public final long b;
   public final R0.e_2 c;
   public final w90 d;
   public final LO e;

   public C00(Object a, long b, R0.e_2 c, w90 d, LO e) {
      this.a = a;
      this.b = b;
      this.c = c;
      this.d = d;
      this.e = e;
   }
}
