/*
 * Checks that O00's zzb returns a C00 holding the values of its first, second and fourth inputs.
 * The third input is not used. It also checks that o00 wraps the given value in a p00 and that its
 * zza returns 58.
 */
package com.google.android.gms.internal.ads

import R0.e_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class O00Test {
    @Test
    fun zzbBuildsItsResultFromTheProvidersValues() {
        val context = Any()
        val settings = e_2()
        val log = LO()
        val built = O00(cZ(context), cZ(settings), cZ("unused"), cZ(log)).zzb() as C00
        assertSame(context, built.a)
        assertSame(settings, built.c)
        assertSame(w90.b(), built.d)
        // The fourth input's value ends up in field e.
        assertSame(log, built.e)

        val value = Any()
        val ad = o00(V70(value))
        assertSame(value, (ad.zzb().value as p00).a)
        assertEquals(58, ad.zza())
    }
}
