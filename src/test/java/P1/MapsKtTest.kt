/*
 * Checks map helpers in this package: getValue with and without a default, toMap's order and
 * duplicate handling, and arrayOfNulls.
 */
package P1

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class MapsKtTest {
    @Test
    fun getValueFallsBackToTheImplicitDefaultOrThrows() {
        // withDefault answers a missing key with the lambda's value, here 0, while a plain map
        // throws.
        assertEquals(0, mapOf("a" to 1).withDefault { 0 }.getValue("b"))
        assertThrows(NoSuchElementException::class.java) { mapOf("a" to 1).getValue("b") }
    }

    @Test
    fun toMapKeepsOrderLastValueWinsAndSmallMapsStayReadOnly() {
        // The key "a" keeps its first position, but its later value 3 replaces 1.
        assertEquals(listOf("a" to 3, "b" to 2), listOf("a" to 1, "b" to 2, "a" to 3).toMap().toList())
        // A bare Iterable has no size, so this takes the path that does not size the map ahead of
        // time.
        assertEquals(mapOf("k" to 1), Iterable { listOf("k" to 1).iterator() }.toMap())
        assertTrue(emptyList<Pair<String, Int>>().toMap().isEmpty())
        // A one-entry source gives a map that refuses writes.
        assertThrows(UnsupportedOperationException::class.java) { (mapOf("k" to 1).toMap() as MutableMap<String, Int>)["x"] = 2 }
        val copy = linkedMapOf("b" to 1, "a" to 2).toMap()
        assertEquals(listOf("b", "a"), copy.keys.toList())
        assertTrue(emptyMap<String, Int>().isEmpty())
    }

    @Test
    fun arrayOfNullsKeepsTheComponentType() {
        // The result is a String array, taken from the sample array's type, holding two nulls.
        val array = arrayOfNulls(arrayOf("x"), 2)
        assertEquals(String::class.java, array.javaClass.componentType)
        assertArrayEquals(arrayOf(null, null), array)
    }
}
