/*
 * Turns a summary key lambda into an index-based key lookup over the list.
 */
package com.braralia.qwisha

internal class ThreadKeyFunction(
    private val key: (ThreadSummary) -> Any,
    private val items: List<ThreadSummary>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
