/*
 * Maps a list index to the content type of the contact there.
 */
package com.braralia.qwisha

class ContactContentTypeFunction(
    private val items: List<Contact>,
    private val contentType: (Contact) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
