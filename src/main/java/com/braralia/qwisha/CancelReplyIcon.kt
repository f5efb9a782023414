/*
 * Supplies the 18dp close icon that ReplyPreview shows, through
 * ThreadScreenComposables.cancelReplyIcon, as the cancel-reply button's content.
 */
package com.braralia.qwisha

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Close icon for the cancel-reply control. The contentDescription is what screen readers announce
 * for it.
 */
internal object CancelReplyIcon {
    /**
     * No tint is given, so Icon falls back to its default content colour.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Cancel reply",
            modifier = Modifier.size(size = 18.dp)
        )
    }
}
