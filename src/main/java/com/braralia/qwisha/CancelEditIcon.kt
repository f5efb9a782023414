/*
 * Supplies the close icon for the cancel-edit control as a stored composable lambda, which
 * ThreadScreenComposables wraps once for PreviewRow.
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
 * Same 18dp close icon as cancel-reply, but it is announced as "Cancel edit" for accessibility.
 */
internal object CancelEditIcon {
    /**
     * Held as a value rather than a function, so the same lambda object can be passed as an
     * IconButton's content.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Cancel edit",
            modifier = Modifier.size(size = 18.dp)
        )
    }
}
