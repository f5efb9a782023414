/*
 * Supplies a content-type lambda that yields null for every contact.
 */
package com.braralia.qwisha

internal object NewMessageNullContentType : (Contact) -> Nothing? {
    override fun invoke(contact: Contact): Nothing? = null
}
