/*
 * zza always returns 58, and zzb passes a new p00, built from the dependency's p field, to yl0.h.
 */
package com.google.android.gms.internal.ads;

public final class o00 implements s30 {
   private final V70 a;
   @Override
   public final A1.a_2 zzb() {
      return yl0.h(new p00(this.a.p));
   }
   o00(V70 dependency) {
      this.a = dependency;
   }
   @Override
   public final int zza() {
      return 58;
   }
}
