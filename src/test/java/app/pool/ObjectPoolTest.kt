/*
 * Checks ObjectPool with capacity 2: empty acquire gives null, a repeated release throws, a
 * release into a full pool is refused, and acquire returns instances last in, first out.
 */
package app.pool

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ObjectPoolTest {
    @Test
    fun releasedInstancesComeBackLastFirstAndASecondReleaseIsRefused() {
        val pool: Pool = ObjectPool(2)
        val first = Any()
        val second = Any()
        assertNull(pool.acquire())
        assertTrue(pool.release(first))
        assertThrows(IllegalStateException::class.java) { pool.release(first) }
        assertTrue(pool.release(second))
        assertFalse(pool.release(Any()))
        assertSame(second, pool.acquire())
        assertSame(first, pool.acquire())
        assertNull(pool.acquire())
    }
}
