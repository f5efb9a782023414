/*
 * Supplies the record button's icon as a composable lambda, which ThreadScreenComposables wraps
 * into recordVoiceNoteIcon.
 */
package com.braralia.qwisha

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Phone icon in the theme's primary colour. Screen readers announce it as recording a voice note.
 */
internal object RecordVoiceNoteIcon {
    /**
     * No size is set, so Icon's default size applies.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Phone,
            contentDescription = "Record voice note",
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
