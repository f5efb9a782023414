/*
 * Renders one contact row for a lazy list: an avatar, the contact's name and phone number, and a
 * divider below. An instance holds the list and two shared states; the states only pass to
 * selectContactAction, whose returned handler runs when the row is tapped. As an operator invoke
 * on LazyItemScope, it is called with an item index from inside an item scope.
 */
package com.braralia.qwisha

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ContactItemContent(
    private val items: List<Contact>,
    private val phoneNumberState: MutableState<String>,
    private val showContactsState: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val contact = items[index]
        // The click handler is kept across recompositions until the contact changes
        val onClick = remember(contact) {
            selectContactAction(contact, phoneNumberState, showContactsState)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AvatarPlaceholder(contact.name, modifier = Modifier.size(40.dp))
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column the row's remaining width after the 40dp avatar,
            // the 12dp spacer and the 12dp padding on each side.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = contact.name,
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp
                )
                Text(
                    text = contact.phoneNumber,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )
            }
        }
        // The divider sits outside the Row, so the click area and padding do not cover it.
        Divider(
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)
        )
    }
}
