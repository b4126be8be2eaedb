package R0;

/** Stand-in for a class of the Mobile Ads SDK internals, with only what O00 and o00 call. */
public final class e_2 {
}
