/*
 * Helpers for arrays: creating null-filled arrays and checking an exclusive end index.
 */
package P1

public fun <T> arrayOfNulls(reference: Array<T>, size: Int): Array<T> {
    return java.lang.reflect.Array.newInstance(reference.javaClass.getComponentType(), size) as Array<T>
}

internal fun checkToIndex(toIndex: Int, size: Int) {
    // A toIndex equal to size passes, since the end is exclusive.
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").")
}
