/*
 * Lists conversations. ConversationsScreen collects each thread's latest message from Room, passes
 * any address not yet in its name map to loadContactName, filters by the search text and provides
 * the map through LocalContactNames, where each ConversationRow reads its title. Each row shows an
 * initial avatar, the name, one line of the last text and the time.
 */
package com.braralia.qwisha

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The contact names of the listed threads, by address, for ConversationRow. */
internal val LocalContactNames = compositionLocalOf { SnapshotStateMap<String, String>() }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ConversationsScreen(db: AppDatabase, navController: NavHostController) {
    val context = LocalContext.current
    // remember keeps one Flow across recompositions, and collectAsState starts from an empty list
    // until Room's first emission.
    val summaries by remember { db.messageDao().threads() }.collectAsState(emptyList())
    val contactNames = remember { mutableStateMapOf<String, String>() }
    val searchQuery = remember { mutableStateOf("") }
    // Re-runs whenever the summaries list changes, and passes on only thread ids that are not yet
    // keys in contactNames.
    LaunchedEffect(summaries) {
        summaries.filter { it.threadId !in contactNames }.forEach { loadContactName(context, it.threadId, contactNames) }
    }
    // Matches the contact name (empty while not loaded), the address or the last text, ignoring
    // case. An empty query matches every thread, since every string contains the empty string.
    val shown = summaries.filter { summary ->
        listOf(contactNames[summary.threadId].orEmpty(), summary.threadId, summary.text)
            .any { it.contains(searchQuery.value, ignoreCase = true) }
    }
    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.app_name)) }, actions = { SettingsButton(navController) }) },
        floatingActionButton = {
            ExtendedFloatingActionButton(onClick = { navController.navigate("new") }) { Text("New message") }
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                placeholder = { Text("Search") },
                trailingIcon = { ClearSearchButton(searchQuery) },
                singleLine = true
            )
            // Provides this screen's map in place of the default empty map, so rows read names
            // without taking them as parameters.
            CompositionLocalProvider(LocalContactNames provides contactNames) {
                LazyColumn {
                    items(
                        shown.size,
                        key = ThreadKeyFunction({ it.threadId }, shown),
                        contentType = ThreadContentTypeFunction(ConversationsNullContentType, shown)
                    ) { ThreadItem(shown, it, navController) }
                }
            }
        }
    }
}

@Composable
internal fun ConversationRow(summary: ThreadSummary, onClick: () -> Unit) {
    // Shows the raw address while the name is missing from the map. The map is snapshot state, so
    // the row recomposes when the name arrives.
    val name = LocalContactNames.current[summary.threadId] ?: summary.threadId
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarPlaceholder(name, Modifier.size(40.dp))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(name, fontWeight = FontWeight.Medium)
            Text(summary.text, maxLines = 1, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
        }
        Text(formatTime(summary.time), fontSize = 12.sp)
    }
}

/** A solid circle in the theme's primary colour with the name's first letter. */
@Composable
internal fun AvatarPlaceholder(name: String, modifier: Modifier) {
    Box(modifier.background(MaterialTheme.colorScheme.primary, CircleShape), contentAlignment = Alignment.Center) {
        // take(1) yields an empty string for an empty name, so the circle is then blank instead of
        // throwing.
        Text(name.take(1).uppercase(), color = MaterialTheme.colorScheme.onPrimary, fontWeight = FontWeight.Bold)
    }
}

/**
 * Formats only hour and minute in 24-hour form in the default time zone, e.g. 1:05 pm shows as
 * 13:05. No date is shown, so messages from different days can look alike.
 */
internal fun formatTime(time: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
