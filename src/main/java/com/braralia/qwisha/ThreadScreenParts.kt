/*
 * Defines the thread screen's fixed UI pieces as top-level values: the back arrow, the voice-note
 * dialog's title and button contents, the recording indicator, and the progress bar shown while
 * sending. Pieces that need a receiver scope (RowScope for the dialog buttons,
 * AnimatedVisibilityScope for the progress bar) go through withArity3 and become plain
 * three-argument functions, while the others stay @Composable () -> Unit. None of them reads state
 * or takes arguments, so each value is built once, when the file's values are initialised, and
 * reused on every composition.
 */
package com.braralia.qwisha

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The thread screen's capture-free pieces, wrapped once in ThreadScreenComposables.

/**
 * Composable content with a receiver as a plain Kotlin lambda of arity 3. The Compose compiler
 * turns the content into a ComposableLambda, which reports arity 2, and composableLambdaInstance
 * casts what it wraps to the arity that it is called with.
 */
private fun <S> withArity3(content: @Composable S.() -> Unit): (S, Composer, Int) -> Unit {
    val block: (S, Composer, Int) -> Unit = content.asComposable()
    // Each call passes receiver, composer and changed flags to block unchanged, so the wrapper
    // alters only the lambda's reported arity, not what is composed.
    return { receiver, composer, changed -> block(receiver, composer, changed) }
}

/** Back arrow of the top bars. */
internal val BackIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
}

/** Confirm button of the voice-note dialog: the white send icon and its label. */
internal val SendVoiceNoteLabel = withArity3<RowScope> {
    SendVoiceNoteIcon.content()
    // The 8 dp start padding separates the label from the icon placed before it in the row; the
    // cancel label below has none.
    Text("Send", Modifier.padding(start = 8.dp))
}

/** Dismiss button of the voice-note dialog: the cancel-recording icon and its label. */
internal val CancelVoiceNoteLabel = withArity3<RowScope> {
    CancelRecordingIcon.content()
    Text("Cancel")
}

/** Title of the voice-note dialog. */
internal val VoiceNoteDialogTitle: @Composable () -> Unit = {
    Text("Send voice note?")
}

/** Red dot of the recording indicator. */
internal val RecordingDot: @Composable () -> Unit = {
    Box(Modifier.size(12.dp).background(MaterialTheme.colorScheme.error, CircleShape))
}

/** Label of the recording indicator. */
internal val RecordingLabel: @Composable () -> Unit = {
    Text("Recording…", Modifier.padding(start = 8.dp), color = MaterialTheme.colorScheme.error)
}

/** Shown above the messages while one is being sent. */
internal val SendingProgress = withArity3<AnimatedVisibilityScope> {
    LinearProgressIndicator(Modifier.fillMaxWidth())
}
