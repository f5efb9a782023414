/*
 * Shows a clear icon button only while the bound query text is non-empty, and tapping it resets
 * that text to an empty string.
 */
package com.braralia.qwisha

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ClearQueryButton(query: MutableState<String>) {
    // An empty query emits nothing, so the button takes no room in its parent.
    if (query.value.isNotEmpty()) {
        IconButton(onClick = { query.value = "" }) {
            Icon(Icons.Default.Clear, contentDescription = "Clear")
        }
    }
}
