/*
 * Supplies a content-type lambda that yields null for every thread summary.
 */
package com.braralia.qwisha

internal object ConversationsNullContentType : (ThreadSummary) -> Nothing? {
    override fun invoke(summary: ThreadSummary): Nothing? = null
}
