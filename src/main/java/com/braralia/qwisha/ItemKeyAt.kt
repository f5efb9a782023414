/*
 * Maps a list index to its item's key; bad indexes throw.
 */
package com.braralia.qwisha

internal class ItemKeyAt(
    private val key: (Any?) -> Any, private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
