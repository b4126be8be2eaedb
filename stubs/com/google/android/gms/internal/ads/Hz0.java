package com.google.android.gms.internal.ads;

/** Stand-in for a class of the Mobile Ads SDK internals, with only what O00 and o00 call. */
public interface Hz0 extends Yz0 {
}
