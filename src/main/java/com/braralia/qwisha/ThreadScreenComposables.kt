/*
 * Holds single instances of the thread screen's fixed composables, each built once with
 * composableLambdaInstance around a lambda defined elsewhere. Callers such as BackButton,
 * PreviewRow, RecordingIndicator and the voice-note dialog therefore pass the same object every
 * time. Lambdas that fill receiver slots, AnimatedVisibility content and Button rows, go through
 * asComposable instead of a checked cast.
 */
package com.braralia.qwisha

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing composable lambdas used by the thread screen.
@Suppress("UNCHECKED_CAST")
object ThreadScreenComposables {
    /**
     * Each value wraps a capture-free composable once, so every use shares one instance. The
     * integer is the group key and must stay unique and unchanged. The false flag means the lambda
     * is not tracked.
     */
    internal val backIcon: @Composable () -> Unit =
            composableLambdaInstance(-1889614266, false, BackIcon) as @Composable () -> Unit
    /**
     * Used by ReplyPreview through PreviewRow.
     */
    internal val cancelReplyIcon: @Composable () -> Unit =
            composableLambdaInstance(919597869, false, CancelReplyIcon.content) as @Composable () -> Unit
    /**
     * Used by ThreadInputContent through PreviewRow.
     */
    internal val cancelEditIcon: @Composable () -> Unit =
            composableLambdaInstance(-1807288668, false, CancelEditIcon.content) as @Composable () -> Unit
    internal val cancelRecordingIcon: @Composable () -> Unit =
            composableLambdaInstance(651427481, false, CancelRecordingIcon.content) as @Composable () -> Unit
    internal val sendVoiceNoteIcon: @Composable () -> Unit =
            composableLambdaInstance(-2079329539, false, SendVoiceNoteIcon.content) as @Composable () -> Unit
    internal val recordVoiceNoteIcon: @Composable () -> Unit =
            composableLambdaInstance(1391320381, false, RecordVoiceNoteIcon.content) as @Composable () -> Unit
    /**
     * recordingDot and recordingLabel are called directly by RecordingIndicator rather than passed
     * as a slot.
     */
    internal val recordingDot: @Composable () -> Unit =
            composableLambdaInstance(68791293, false, RecordingDot) as @Composable () -> Unit
    internal val recordingLabel: @Composable () -> Unit =
            composableLambdaInstance(-1497615193, false, RecordingLabel) as @Composable () -> Unit
    /**
     * This lambda runs with an AnimatedVisibilityScope receiver, so it is typed with that receiver
     * and cast by asComposable.
     */
    internal val sendingProgress: @Composable AnimatedVisibilityScope.() -> Unit =
            composableLambdaInstance(2141593548, false,
            SendingProgress).asComposable()
    /**
     * These lambdas are row content with a RowScope receiver, so they are typed with that receiver
     * too.
     */
    internal val sendVoiceNoteLabel: @Composable RowScope.() -> Unit =
            composableLambdaInstance(188051885, false, SendVoiceNoteLabel).asComposable()
    /**
     * Content of the dialog's dismiss TextButton, while sendVoiceNoteLabel fills the confirm
     * Button.
     */
    internal val cancelVoiceNoteLabel: @Composable RowScope.() -> Unit =
            composableLambdaInstance(-285183765, false, CancelVoiceNoteLabel).asComposable()
    /**
     * AlertDialog's title slot has no receiver, so the checked as cast works here as it does for
     * the icons.
     */
    internal val voiceNoteDialogTitle: @Composable () -> Unit =
            composableLambdaInstance(1058787974, false, VoiceNoteDialogTitle) as @Composable () -> Unit
}

/**
 * An unchecked cast. Kotlin's `as` to a function type also checks the arity, and a
 * ComposableLambda reports arity 2 whatever it implements, so `as` to a type with a
 * receiver would throw.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.asComposable(): T = this as T
