package app.collections

private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2

@JvmField
val EMPTY: Array<Any?> = arrayOfNulls(0)

/**
 * Returns a new array containing all elements of [collection].
 * The iterator is trusted over [Collection.size] when the two disagree.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
  val size = collection.size
  if (size == 0) return EMPTY
  val iterator = collection.iterator()
  // A nonzero size with an empty iterator, as after a concurrent removal, still yields the shared
  // empty array.
  if (!iterator.hasNext()) return EMPTY
  var result = arrayOfNulls<Any>(size)
  var i = 0
  while (true) {
    result[i++] = iterator.next()
    if (i >= result.size) {
      if (!iterator.hasNext()) return result
      // Grow by about half when the collection yields more than it reported
      var newSize = (i * 3 + 1) ushr 1
      if (newSize <= i) {
        if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
        newSize = MAX_ARRAY_SIZE
      }
      result = result.copyOf(newSize)
    } else if (!iterator.hasNext()) {
      // Fewer elements than reported: trim to the count actually read.
      return result.copyOf(i)
    }
  }
}

/**
 * Copies all elements of [collection] into [array] if it is large enough,
 * otherwise into a new array of the same component type.
 * When [array] is larger than needed, the slot after the last element is set to null.
 */
@Suppress("UNCHECKED_CAST")
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
  if (array == null) throw NullPointerException()
  val size = collection.size
  if (size == 0) {
    // An empty collection leaves the caller's array unchanged apart from a null in its first slot.
    if (array.isNotEmpty()) array[0] = null
    return array
  }
  val iterator = collection.iterator()
  if (!iterator.hasNext()) {
    if (array.isNotEmpty()) array[0] = null
    return array
  }
  var result: Array<Any?> =
    if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
  var i = 0
  while (true) {
    result[i++] = iterator.next()
    if (i >= result.size) {
      if (!iterator.hasNext()) return result
      // Grow by about half when the collection yields more than it reported
      var newSize = (i * 3 + 1) ushr 1
      if (newSize <= i) {
        if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
        newSize = MAX_ARRAY_SIZE
      }
      result = result.copyOf(newSize)
    } else if (!iterator.hasNext()) {
      if (result === array) {
        // The caller's array keeps its length; the null marks where the copied elements end.
        array[i] = null
        return array
      }
      return result.copyOf(i)
    }
  }
}
