/*
 * Renders a clear icon button only while the shared search text holds characters, and pressing it
 * writes an empty string back to that state.
 */
package com.braralia.qwisha

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ClearSearchButton(searchQuery: MutableState<String>) {
    // Once the text is cleared this check fails on recomposition, so the button removes itself.
    if (searchQuery.value.isNotEmpty()) {
        IconButton(onClick = { searchQuery.value = "" }) {
            Icon(Icons.Default.Clear, contentDescription = "Clear")
        }
    }
}
