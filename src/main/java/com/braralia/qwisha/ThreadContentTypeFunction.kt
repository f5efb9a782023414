/*
 * Adapts a per-summary content-type lambda into an index-based lookup over a fixed list of
 * summaries.
 */
package com.braralia.qwisha

internal class ThreadContentTypeFunction(private val contentType: (ThreadSummary) -> Any?, private val items: List<ThreadSummary>) :
    (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
