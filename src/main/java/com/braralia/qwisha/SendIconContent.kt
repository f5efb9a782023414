/*
 * Draws the send icon, taking its glyph and tint from two shared states read during composition,
 * so a change to either redraws it.
 */
package com.braralia.qwisha

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SendIconContent(val editingMsgId: MutableState<String?>, val inputText: MutableState<String>) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (editingMsgId.value != null) Icons.Default.Check else Icons.Default.Send,
            contentDescription = "Send",
            tint = if (inputText.value.isNotBlank()) Color.White
            else MaterialTheme.colorScheme.onSurfaceVariant

        )
    }
}
