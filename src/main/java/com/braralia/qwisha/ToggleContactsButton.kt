/*
 * Flips a shared boolean that controls whether the contact list is shown, with the icon tracking
 * the current value.
 */
package com.braralia.qwisha

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ToggleContactsButton(showContacts: MutableState<Boolean>) {
    // Each tap inverts the flag, so two taps return it to its starting value.
    IconButton(onClick = {
        showContacts.value = !showContacts.value
    }) {
        // Reading the state here recomposes the icon on every change, showing an up arrow while
        // contacts are visible and the account box otherwise.
        Icon(
            if (showContacts.value) Icons.Default.KeyboardArrowUp
            else Icons.Default.AccountBox,
            contentDescription = "Toggle contacts"
        )
    }
}
