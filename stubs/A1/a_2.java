package A1;

/** Stand-in for a class of the Mobile Ads SDK internals, with only what O00 and o00 call. */
public final class a_2 {
   public final Object value;

   public a_2(Object value) {
      this.value = value;
   }
}
