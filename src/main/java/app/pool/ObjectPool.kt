/*
 * Fixed-capacity LIFO pool: release pushes onto an array stack and acquire pops the most recently
 * released object.
 */
package app.pool

class ObjectPool(maxSize: Int) : Pool {
    private val items: Array<Any?>

    private var size = 0

    init {
        require(maxSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxSize)
    }

    override fun release(instance: Any): Boolean {
        // Releasing an instance that is already pooled throws IllegalStateException; the check
        // compares by identity.
        check(!instance.contains()) { "Already in the pool!" }

        return if (size < items.size) {
            items[size++] = instance
            true
        } else {
            // A full pool rejects the instance and returns false.
            false
        }
    }

    override fun acquire(): Any? {
        // The vacated slot is cleared so the pool no longer holds the returned object.
        return if (size > 0) {
            (items[--size] as Any).also { items[size] = null }
        } else {
            null
        }
    }

    // Whether this exact instance is already pooled (identity comparison).
    private fun Any.contains(): Boolean {
        for (idx in 0 until size) {
            if (items[idx] === this) {
                return true
            }
        }
        return false
    }
}
