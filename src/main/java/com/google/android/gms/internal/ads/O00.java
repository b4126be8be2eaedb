/*
 * Provider that builds a new C00 on each zzb call from its stored providers' values, with
 * Integer.MAX_VALUE and w90.b() filled in between.
 */
package com.google.android.gms.internal.ads;

public final class O00 implements Hz0 {
   private final Yz0 a;
   private final Yz0 b;
   private final Yz0 c;
   @Override
   public final Object zzb() {
      return new C00(((cZ)this.a).zzb(), Integer.MAX_VALUE, (R0.e_2)this.b.zzb(), w90.b(), (LO)this.c.zzb());
   }
   // The third provider is not used.
   public O00(Yz0 first, Yz0 second, Yz0 third, Yz0 fourth) {
      this.a = first;
      this.b = second;
      this.c = fourth;
   }
}
