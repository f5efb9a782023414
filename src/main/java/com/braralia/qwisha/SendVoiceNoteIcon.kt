/*
 * Supplies the send icon for a recorded voice note as a lambda, which ThreadScreenComposables
 * wraps into sendVoiceNoteIcon.
 */
package com.braralia.qwisha

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Send icon for a recorded voice note. Its tint is fixed white rather than taken from the theme.
 */
internal object SendVoiceNoteIcon {
    /**
     * Like the record icon, it keeps Icon's default size.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Send,
            contentDescription = "Send voice note",
            tint = Color.White
        )
    }
}
