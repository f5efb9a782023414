/*
 * Content-type function that yields null for every item it gets.
 */
package com.braralia.qwisha

internal object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
