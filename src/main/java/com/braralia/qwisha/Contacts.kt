/*
 * Reads contacts through the ContentResolver. loadContacts lists every phone row for
 * NewMessageScreen's picker, and getContactName maps one address to a display name through the
 * PhoneLookup filter URI, with Uri.encode keeping characters such as + inside one path segment.
 */
package com.braralia.qwisha

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.PhoneLookup

data class Contact(val name: String, val phoneNumber: String)

/** The phone's contacts with a number, sorted by name; none while READ_CONTACTS is denied. */
internal fun loadContacts(context: Context): List<Contact> = try {
    /**
     * Columns are read by projection index, 0 for the name and 1 for the number. A null cursor
     * becomes an empty list, and distinct drops only rows that repeat both name and number.
     */
    context.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use { c ->
        generateSequence { if (c.moveToNext()) Contact(c.getString(0), c.getString(1)) else null }.toList()
    }.orEmpty().distinct().sortedBy { it.name }
} catch (e: SecurityException) {
    emptyList()
}

/** The name of the contact that has this number, or the address itself when none has. */
internal fun getContactName(context: Context, address: String): String =
    context.contentResolver.query(
        Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
        arrayOf(PhoneLookup.DISPLAY_NAME), null, null, null
    )?.use { if (it.moveToFirst()) it.getString(0) else null } ?: address
