/*
 * Places the input content in a full-width rounded surface with the theme's tertiary container
 * color. The invoke operator is an extension on AnimatedVisibilityScope, so it can only be called
 * inside an animated-visibility content block.
 */
package com.braralia.qwisha

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds the two state objects only to hand them to ThreadInputContent; the surface itself reads
 * neither.
 */
internal class AnimatedInputSurface(val editingMsgId: MutableState<String?>, val inputText: MutableState<String>) {
    
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.tertiaryContainer,
            content = {
                ThreadInputContent(editingMsgId,inputText)
            }
        )
    }
}
