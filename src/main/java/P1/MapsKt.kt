package P1

// Looks up [key], falling back to the map's implicit default when it is absent.
public fun <K, V> Map<K, V>.getValue(key: K): V = getOrImplicitDefault(key)

/**
 * Returns an empty read-only map of specified type [K], [V].
 */
@Suppress("UNCHECKED_CAST")
public fun <K, V> emptyMap(): Map<K, V> = EmptyMap as Map<K, V>

/**
 * Returns a new map containing all key-value pairs from the original map.
 *
 * The returned map preserves the entry iteration order of the original map.
 */
public fun <K, V> Map<K, V>.toMap(): Map<K, V> {
    // Sizes 0 and 1 get compact read-only maps; larger maps get an insertion-ordered copy.
    return when (size) {
        0 -> emptyMap()
        1 -> toSingletonMap()
        else -> toMutableMap()
    }
}

/**
 * Returns a new mutable map containing all key-value pairs from the original map.
 */
public fun <K, V> Map<K, V>.toMutableMap(): MutableMap<K, V> = LinkedHashMap(this)

/**
 * Returns a new read-only map built from the pairs in this collection.
 */
public fun <K, V> Iterable<Pair<K, V>>.toMap(): Map<K, V> {
    // A collection's size is known up front, so the map can be presized and the 0 and 1 cases skip
    // building one.
    if (this is Collection) {
        return when (size) {
            0 -> emptyMap()
            // Lists are indexed directly, avoiding an iterator.
            1 -> mapOf(if (this is List) this[0] else iterator().next())
            else -> toMap(LinkedHashMap<K, V>(mapCapacity(size)))
        }
    }
    // Other iterables are counted only after filling, then shrunk if small.
    return toMap(LinkedHashMap<K, V>()).optimizeReadOnlyMap()
}

/**
 * Puts all pairs into the given [destination] map and returns it.
 */
public fun <K, V, M : MutableMap<in K, in V>> Iterable<Pair<K, V>>.toMap(destination: M): M {
    destination.putAll(this)
    return destination
}

/** Puts every pair of [pairs] into this map. */
public fun <K, V> MutableMap<in K, in V>.putAll(pairs: Iterable<Pair<K, V>>) {
    // A later pair with an equal key overwrites an earlier one, so the last value wins.
    for ((key, value) in pairs) {
        put(key, value)
    }
}

/** Returns an optimized map equivalent to the given map. */
internal fun <K, V> Map<K, V>.optimizeReadOnlyMap(): Map<K, V> {
    // Two or more entries return this same map, not a copy.
    return when (size) {
        0 -> emptyMap()
        1 -> toSingletonMap()
        else -> this
    }
}
