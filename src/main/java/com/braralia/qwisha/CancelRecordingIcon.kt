/*
 * Supplies the close icon for cancelling a voice recording as a composable lambda, which
 * ThreadScreenComposables wraps into its shared cancelRecordingIcon.
 */
package com.braralia.qwisha

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * At 28dp with the theme's error tint, this is larger and more prominent than the 18dp
 * cancel-reply and cancel-edit icons.
 */
internal object CancelRecordingIcon {
    /**
     * The tint is read from MaterialTheme at composition time, so it follows whichever theme
     * encloses the caller.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Cancel recording",
            modifier = Modifier.size(size = 28.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }
}
