/*
 * Starts a new conversation. The user types a number or picks one from the device contacts, and
 * Open chat navigates to chat/<number>, which MainActivity routes to ThreadScreen. Contacts load
 * once when the screen enters composition and are filtered live by the search field while the list
 * is shown.
 */
package com.braralia.qwisha

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NewMessageScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Loaded synchronously on the main thread during the first composition and then kept; the list
    // is empty while READ_CONTACTS is not granted.
    val contacts = remember { loadContacts(context) }
    val phoneNumber = remember { mutableStateOf("") }
    val showContacts = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf("") }
    Scaffold(topBar = { TopAppBar(title = { Text("New message") }, navigationIcon = { BackButton(navController) }) }) { padding ->
        Column(Modifier.padding(padding).padding(8.dp)) {
            OutlinedTextField(
                value = phoneNumber.value,
                onValueChange = { phoneNumber.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Number") },
                trailingIcon = { ToggleContactsButton(showContacts) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true
            )
            // Blank input is ignored, and the number is trimmed before it goes into the route,
            // e.g. " 555 " opens chat/555.
            Button(
                onClick = { if (phoneNumber.value.isNotBlank()) navController.navigate("chat/" + phoneNumber.value.trim()) },
                modifier = Modifier.padding(vertical = 8.dp)
            ) { Text("Open chat") }
            if (showContacts.value) {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Search contacts") },
                    trailingIcon = { ClearQueryButton(query) },
                    singleLine = true
                )
                // Name matches ignore case, but number matches are plain substring checks, so the
                // query must repeat any spaces or dashes stored in the number.
                val shown = contacts.filter { it.name.contains(query.value, ignoreCase = true) || it.phoneNumber.contains(query.value) }
                val itemContent = ContactItemContent(shown, phoneNumber, showContacts)
                LazyColumn {
                    // Keys join name and number, and distinct in loadContacts left each pair once,
                    // which keeps LazyColumn's keys unique.
                    items(
                        shown.size,
                        key = ContactKeyFunction(shown) { it.name + "\n" + it.phoneNumber },
                        contentType = ContactContentTypeFunction(shown, NewMessageNullContentType)
                    ) { with(itemContent) { invoke(it) } }
                }
            }
        }
    }
}
