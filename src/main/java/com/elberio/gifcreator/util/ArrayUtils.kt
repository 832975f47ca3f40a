@file:JvmName("ArrayUtils")

package com.elberio.gifcreator.util

/**
 * Moves the item in the list to the target index.
 *
 * @receiver The source list
 * @param fromIndex The index of item
 * @param toIndex The target index
 * @return True if the move was successful, false otherwise
 */
fun <T> MutableList<T>.moveItem(fromIndex: Int, toIndex: Int): Boolean {
    if(fromIndex < 0 || fromIndex >= size || toIndex < 0 || toIndex >= size || fromIndex == toIndex) {
        return false
    }

    // removeAt runs first, so toIndex applies to the shortened list: moving 0 to 2 in [a, b, c]
    // gives [b, c, a].
    add(toIndex, removeAt(fromIndex))
    return true
}
