/*
 * Keeps one user setting in private SharedPreferences. The screen shows a switch bound to
 * OVERLAY_HEADER_KEY and writes each change straight back, and ThreadScreen reads the same key
 * when it opens. BackButton, which other screens also use, pops the back stack.
 */
package com.braralia.qwisha

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

/** Whether sent messages carry the `@i=...` header; on by default. */
internal const val OVERLAY_HEADER_KEY = "use_overlay_header"

internal fun Context.settings(): SharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsScreen(navController: NavHostController) {
    val prefs = LocalContext.current.settings()
    // Read once when the screen enters composition; after that the local state drives the switch,
    // so it redraws at once.
    var useOverlayHeader by remember { mutableStateOf(prefs.getBoolean(OVERLAY_HEADER_KEY, true)) }
    Scaffold(topBar = { TopAppBar(title = { Text("Settings") }, navigationIcon = { BackButton(navController) }) }) { padding ->
        Row(Modifier.padding(padding).fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Message header", Modifier.weight(1f))
            // apply writes asynchronously. An open ThreadScreen keeps the value it read earlier,
            // so a change takes effect for threads opened afterwards.
            Switch(useOverlayHeader, onCheckedChange = {
                useOverlayHeader = it
                prefs.edit().putBoolean(OVERLAY_HEADER_KEY, it).apply()
            })
        }
    }
}

@Composable
internal fun BackButton(navController: NavHostController) {
    IconButton(
        onClick = { navController.popBackStack() },
        content = ThreadScreenComposables.backIcon
    )
}
