/*
 * Looks up a display name for an address and stores the result in an observable map keyed by that
 * address.
 */
package com.braralia.qwisha

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal suspend fun loadContactName(context: Context, address: String, contactNames: SnapshotStateMap<String, String>) {
    try {
        contactNames[address] = getContactName(context, address)
    } catch (e: Exception) {
        // On any exception the raw address is stored instead, so the map still gets an entry.
        contactNames[address] = address
    }
}
