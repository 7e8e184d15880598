/*
 * Copies a collection into an array by walking its iterator rather than trusting size, so the
 * result has exactly as many slots as elements were returned. Both functions start from the
 * reported size. They grow by about 1.5x when the iterator yields more and trim or null-terminate
 * when it yields fewer. The first shares EMPTY_ARRAY for empty results, while the second reuses
 * the caller's array when it is large enough.
 */
package util.jvm

@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

/**
 * Copies the elements into a new array, tolerating a collection whose size changes during iteration.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Collection<T>.toArray2(): Array<out T> {
    val size = this.size
    return when {
        // Every empty result is this one shared zero-length instance, not a fresh array.
        size == 0 -> EMPTY_ARRAY as Array<T>
        else -> this.iterator().let {
            if (!it.hasNext()) return@let EMPTY_ARRAY as Array<T>
            var i = 0
            var collection = arrayOfNulls<Any>(size)
            while (true) {
                collection[i++] = it.next()
                if (i >= collection.size) {
                    if (!it.hasNext()) {
                        return@let collection as Array<T>
                    }
                    // Growth is about 1.5x, so i=4 gives 13 ushr 1 = 6. If the sum overflows so
                    // newSize ≤ i, it clamps to Int.MAX_VALUE - 2, or throws when i is already
                    // there.
                    var newSize = (3 * i + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    collection = collection.copyOf(newSize)
                } else if (!it.hasNext()) {
                    // An early end trims the result: reported size 5 with 3 elements yields length
                    // 3.
                    return@let collection.copyOf(i) as Array<T>
                }
            }

            @Suppress("UNREACHABLE_CODE")
            collection as Array<T>
        }
    }
}

/**
 * Copies the elements into [array] when they fit, otherwise into a new array of the same component type;
 * the slot after the last element of [array] is set to null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Collection<T>.toArray2(array: Array<T>?): Array<out T> {
    if (array == null) throw NullPointerException()
    val size = this.size
    return when {
        size == 0 -> {
            // With size 0 the caller's array comes back with slot 0 nulled when it has one.
            if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
            array
        }
        else -> this.iterator().let {
            if (!it.hasNext()) {
                if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
                return@let array
            }
            var i = 0
            // Reflection keeps the caller's component type, and a new array is made only when the
            // reported size exceeds the given one.
            var a = if (size > array.size) java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T> else array
            while (true) {
                a[i++] = it.next()
                if (i >= a.size) {
                    if (!it.hasNext()) {
                        return@let a
                    }
                    var newSize = (3 * i + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    a = a.copyOf(newSize) as Array<T>
                } else if (!it.hasNext()) {
                    // Filling the caller's array short, say 3 elements into length 5, nulls index
                    // 3 to mark the end.
                    if (a === array) {
                        (array as Array<Any?>)[i] = null
                        return@let array
                    } else {
                        return@let a.copyOf(i) as Array<T>
                    }
                }
            }

            @Suppress("UNREACHABLE_CODE")
            a
        }
    }
}
