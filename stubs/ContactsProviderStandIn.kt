// Stand-in for the phone's contacts provider (ContactsContract.AUTHORITY), for the tests under
// Robolectric, which has none. It keeps in memory the names and numbers inserted on
// Phone.CONTENT_URI, and answers queries on that URI and on PhoneLookup's filter URI from them.
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.PhoneLookup
import android.telephony.PhoneNumberUtils

class ContactsProviderStandIn : ContentProvider() {
    private val contacts = mutableListOf<Pair<String, String>>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        contacts += values!!.getAsString(Phone.DISPLAY_NAME) to values.getAsString(Phone.NUMBER)
        return ContentUris.withAppendedId(uri, contacts.size.toLong())
    }

    /**
     * Selection, selection args and sort order are ignored here, so rows come back in insertion
     * order, unlike the real contacts provider, which applies them.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)
        val lookup = uri.lastPathSegment.takeIf { uri.toString().startsWith(PhoneLookup.CONTENT_FILTER_URI.toString()) }
        val cursor = MatrixCursor(columns)
        contacts.filter { lookup == null || PhoneNumberUtils.compare(it.second, lookup) }.forEach { (name, number) ->
            cursor.addRow(columns.map { if (it == Phone.NUMBER || it == PhoneLookup.NUMBER) number else name })
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
}
