/*
 * Builds a click handler that copies the contact's phone number into the input state and then
 * hides the contact list.
 */
package com.braralia.qwisha

import androidx.compose.runtime.MutableState

internal fun selectContactAction(
    contact: Contact,
    phoneNumber: MutableState<String>,
    showContacts: MutableState<Boolean>,
): () -> Unit =
    {
        phoneNumber.value = contact.phoneNumber
        showContacts.value = false
    }
