package P1

import kotlin.collections.getValue as stdlibGetValue

// Stand-ins for the Kotlin standard library's internal map helpers that MapsKt.kt calls.

internal fun <K, V> Map<K, V>.getOrImplicitDefault(key: K): V = stdlibGetValue(key)

internal val EmptyMap: Map<Any?, Any?> = kotlin.collections.emptyMap()

internal fun <K, V> Map<K, V>.toSingletonMap(): Map<K, V> =
    entries.first().let { java.util.Collections.singletonMap(it.key, it.value) }

// A HashMap capacity that holds expectedSize entries at the default load factor without a rehash.
internal fun mapCapacity(expectedSize: Int): Int = when {
    expectedSize < 3 -> expectedSize + 1
    expectedSize < (1 shl 30) -> (expectedSize / 0.75f + 1f).toInt()
    else -> Int.MAX_VALUE
}
