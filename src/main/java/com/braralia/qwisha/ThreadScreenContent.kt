/*
 * Builds the message composer for a thread screen as a Compose UI: a reply preview, an edit
 * banner, an input row and a recording indicator, stacked top to bottom. Every piece of UI state
 * lives in MutableState holders that the caller passes in and owns. Reading those holders during
 * composition makes this UI recompose when they change, and writing them from callbacks updates
 * the caller's state directly. The input row switches on isRecording between a text field with mic
 * and send buttons, and a cancel and send pair for a voice note. Each button hands the shared
 * holders on to startRecording, cancelRecording, sendRecording or sendMessage.
 */
package com.braralia.qwisha

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import android.content.Context

/**
 * Implements the composable function type, so an instance can be called like a composable lambda.
 * It keeps only references to the caller's state holders, threadId, db and context, so it adds no
 * state of its own.
 */
class ThreadScreenContent(
    private val replyToMsg: androidx.compose.runtime.MutableState<Message?>,
    private val editingMsgId: androidx.compose.runtime.MutableState<String?>,
    private val inputText: androidx.compose.runtime.MutableState<String>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: Context,
    private val threadId: String,
    private val db: AppDatabase,
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val isRecording: androidx.compose.runtime.MutableState<Boolean>,
    private val shouldSendRecording: androidx.compose.runtime.MutableState<Boolean>,
    private val recordingJob: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    private val recordingTime: androidx.compose.runtime.MutableState<Int>,
    private val currentRecordingFilePath: androidx.compose.runtime.MutableState<String?>,
    private val sendingMessage: androidx.compose.runtime.MutableState<Boolean>,
    private val maxRecordingDurationMs: Int,
    private val useOverlayHeader: androidx.compose.runtime.MutableState<Boolean>,
    private val pendingVoiceNoteData: androidx.compose.runtime.MutableState<Pair<String, String>?>,
    private val pendingVoiceNoteParts: androidx.compose.runtime.MutableState<Int>,
    private val showVoiceNoteConfirmation: androidx.compose.runtime.MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Children are laid out in order: reply preview, edit surface, input row, then recording
        // indicator. Each hidden child collapses to zero height.
        Column(modifier = Modifier.padding(8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Shown only while replyToMsg holds a message. Setting it back to null plays the
            // shrink and fade exit.
            AnimatedVisibility(
                visible = replyToMsg.value != null,
                enter = androidx.compose.animation.expandVertically() + androidx.compose.animation.fadeIn(),
                exit = androidx.compose.animation.shrinkVertically() + androidx.compose.animation.fadeOut()
            ) { ReplyPreview(replyToMsg) }
            // A new AnimatedInputSurface is built from the same editingMsgId and inputText holders
            // on each recomposition, and invoke is called on it inside this scope.
            AnimatedVisibility(
                visible = editingMsgId.value != null,
                enter = androidx.compose.animation.expandVertically() + androidx.compose.animation.fadeIn(),
                exit = androidx.compose.animation.shrinkVertically() + androidx.compose.animation.fadeOut()
            ) { with(AnimatedInputSurface(editingMsgId, inputText)) { invoke() } }

            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.Start) {
                // Recording mode takes the text field's place, so text entry and voice controls
                // are never shown together.
                if (isRecording.value) {
                    // The cancel button is disabled while sendingMessage is true. A recording
                    // whose send is in progress therefore cannot be cancelled from here.
                    IconButton(onClick = { cancelRecording(scope, isRecording, shouldSendRecording, recordingJob, recordingTime, currentRecordingFilePath) }, enabled = !sendingMessage.value) { androidx.compose.material3.Icon(Icons.Default.Close, contentDescription = "Cancel", tint = MaterialTheme.colorScheme.error) }
                    Spacer(modifier = Modifier.width(8.dp))
                    // The weighted spacer takes all width left over after the cancel button and
                    // the fixed 8 dp gap, which pushes the send button to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // Only isRecording and shouldSendRecording are passed to sendRecording, so
                    // sending a recording works through those two flags alone.
                    androidx.compose.material3.FloatingActionButton(
                        onClick = { sendRecording(isRecording, shouldSendRecording) },
                        modifier = Modifier.size(56.dp),
                        containerColor = MaterialTheme.colorScheme.primary,
                        elevation = androidx.compose.material3.FloatingActionButtonDefaults.elevation(defaultElevation = 4.dp)
                    ) { androidx.compose.material3.Icon(Icons.Default.Check, contentDescription = "Send", tint = MaterialTheme.colorScheme.onPrimary) }
                } else {
                    // Weight 1f lets the field take the width left after the mic and send buttons.
                    // Its height stays between 48 and 120 dp, with at most five visible lines.
                    // Each keystroke is written straight into the shared inputText.
                    androidx.compose.material3.OutlinedTextField(
                        value = inputText.value,
                        onValueChange = { inputText.value = it },
                        modifier = Modifier.weight(1f).heightIn(min = 48.dp, max = 120.dp),
                        placeholder = { androidx.compose.material3.Text("Type message...") },
                        shape = RoundedCornerShape(24.dp),
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(imeAction = androidx.compose.ui.text.input.ImeAction.Default),
                        colors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
                        ),
                        singleLine = false,
                        maxLines = 5
                    )
                    // Passes the full set of recording, sending and confirmation holders, so the
                    // recording flow can update every one of them.
                    IconButton(
                        onClick = { startRecordingFromButton(context, scope, isRecording, shouldSendRecording, maxRecordingDurationMs, recordingJob, recordingTime, currentRecordingFilePath, sendingMessage, useOverlayHeader, pendingVoiceNoteData, pendingVoiceNoteParts, showVoiceNoteConfirmation) },
                        content = ThreadScreenComposables.recordVoiceNoteIcon
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The container colour is only a hint and the button stays clickable either
                    // way. For example, input "  " is blank and gives surfaceVariant, while "hi"
                    // gives primary. The icon is built by SendIconContent from the same
                    // editingMsgId and inputText holders.
                    androidx.compose.material3.FloatingActionButton(
                        onClick = { sendMessage(scope, focusManager, inputText, sendingMessage, useOverlayHeader, editingMsgId, replyToMsg, context, db, threadId) },
                        modifier = Modifier.size(56.dp),
                        containerColor = if (inputText.value.isNotBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
                        elevation = androidx.compose.material3.FloatingActionButtonDefaults.elevation(defaultElevation = 4.dp)
                    ) { SendIconContent(editingMsgId, inputText)() }
                }
            }

            // Placed below the input row and shown only while isRecording is true, at the same
            // time as the recording controls above.
            AnimatedVisibility(
                visible = isRecording.value,
                enter = androidx.compose.animation.expandVertically() + androidx.compose.animation.fadeIn(),
                exit = androidx.compose.animation.shrinkVertically() + androidx.compose.animation.fadeOut()
            ) { RecordingIndicator() }
        }
    }

    /**
     * Its parameters shadow the class properties of the same names, so the call below uses the
     * arguments. invoke supplies those arguments from the properties, and they are forwarded to
     * startRecording unchanged and in the same order.
     */
    private fun startRecordingFromButton(
        context: android.content.Context,
        scope: kotlinx.coroutines.CoroutineScope,
        isRecording: androidx.compose.runtime.MutableState<Boolean>,
        shouldSendRecording: androidx.compose.runtime.MutableState<Boolean>,
        maxRecordingDurationMs: Int,
        recordingJob: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
        recordingTime: androidx.compose.runtime.MutableState<Int>,
        currentRecordingFilePath: androidx.compose.runtime.MutableState<String?>,
        sendingMessage: androidx.compose.runtime.MutableState<Boolean>,
        useOverlayHeader: androidx.compose.runtime.MutableState<Boolean>,
        pendingVoiceNoteData: androidx.compose.runtime.MutableState<Pair<String, String>?>,
        pendingVoiceNoteParts: androidx.compose.runtime.MutableState<Int>,
        showVoiceNoteConfirmation: androidx.compose.runtime.MutableState<Boolean>
    ) {
        startRecording(
            context,
            scope,
            isRecording,
            shouldSendRecording,
            maxRecordingDurationMs,
            recordingJob,
            recordingTime,
            currentRecordingFilePath,
            sendingMessage,
            useOverlayHeader,
            pendingVoiceNoteData,
            pendingVoiceNoteParts,
            showVoiceNoteConfirmation
        )
     }

 }
