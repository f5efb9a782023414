/*
 * Maps a list index to the key computed for the contact there.
 */
package com.braralia.qwisha

class ContactKeyFunction(
    private val items: List<Contact>,
    private val key: (Contact) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
