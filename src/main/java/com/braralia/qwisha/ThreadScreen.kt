/*
 * Draws one conversation. ThreadScreen collects the thread's rows from Room and keeps all input,
 * reply, edit, recording and voice-note state as remembered MutableStates. It passes that state to
 * ThreadScreenContent in the bottom bar and to MessageItemContent for the list, so the
 * ThreadActions functions change it directly. A confirmation dialog appears while a recorded voice
 * note waits to be sent. The handler classes below set the reply and edit state that sendMessage
 * reads.
 */
package com.braralia.qwisha

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.Job

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ThreadScreen(db: AppDatabase, navController: NavHostController, threadId: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Keyed on threadId, so a different thread gets a new query Flow rather than the previous one.
    val messages = remember(threadId) { db.messageDao().messagesFor(threadId) }.collectAsState(emptyList())
    val replyToMsg = remember { mutableStateOf<Message?>(null) }
    val editingMsgId = remember { mutableStateOf<String?>(null) }
    val inputText = remember { mutableStateOf("") }
    val isRecording = remember { mutableStateOf(false) }
    val shouldSendRecording = remember { mutableStateOf(false) }
    val recordingJob = remember { mutableStateOf<Job?>(null) }
    val recordingTime = remember { mutableStateOf(0) }
    val currentRecordingFilePath = remember { mutableStateOf<String?>(null) }
    val sendingMessage = remember { mutableStateOf(false) }
    // The header setting is read once here, so a change made in SettingsScreen reaches this screen
    // only when it is composed anew.
    val useOverlayHeader = remember { mutableStateOf(context.settings().getBoolean(OVERLAY_HEADER_KEY, true)) }
    val pendingVoiceNoteData = remember { mutableStateOf<Pair<String, String>?>(null) }
    val pendingVoiceNoteParts = remember { mutableStateOf(0) }
    val showVoiceNoteConfirmation = remember { mutableStateOf(false) }
    // Ten seconds, counted by startRecording in 100 ms steps.
    val maxRecordingDurationMs = 10_000
    val contactNames = remember { mutableStateMapOf<String, String>() }
    // Until contactNames holds this thread id, the title shows the raw number.
    LaunchedEffect(threadId) { loadContactName(context, threadId, contactNames) }
    // The trailing () invokes what ThreadScreenContent(...) returns, inside the bottom bar slot.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(contactNames[threadId] ?: threadId) }, navigationIcon = { BackButton(navController) })
        },
        bottomBar = {
            ThreadScreenContent(
                replyToMsg, editingMsgId, inputText, scope, context, threadId, db, focusManager, isRecording,
                shouldSendRecording, recordingJob, recordingTime, currentRecordingFilePath, sendingMessage,
                maxRecordingDurationMs, useOverlayHeader, pendingVoiceNoteData, pendingVoiceNoteParts, showVoiceNoteConfirmation
            )()
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The progress bar animates in while sendingMessage is true, that is while a sending
            // block runs.
            AnimatedVisibility(
                visible = sendingMessage.value,
                content = ThreadScreenComposables.sendingProgress
            )
            val items = messages.value
            val itemContent = MessageItemContent(items, scope, threadId, db, messages, replyToMsg, inputText, editingMsgId)
            LazyColumn(Modifier.fillMaxSize().padding(horizontal = 8.dp)) {
                // Rows are keyed by message id, so item-level remembered state, such as an open
                // actions row, stays with its message when others are inserted or deleted.
                items(
                    items.size,
                    key = ItemKeyAt({ (it as Message).id }, items),
                    contentType = ItemContentTypeAt(DefaultItemContentType, items)
                ) { with(itemContent) { Content(it) } }
            }
        }
    }
    // Shown while startRecording's offer is pending. sendVoiceNote and either dismissal clear both
    // the flag and the data.
    if (showVoiceNoteConfirmation.value) {
        val dropVoiceNote = {
            showVoiceNoteConfirmation.value = false
            pendingVoiceNoteData.value = null
        }
        // The part count in the text is the ceiling that startRecording computed, e.g. 8 for 1 000
        // Base64 characters.
        AlertDialog(
            onDismissRequest = dropVoiceNote,
            confirmButton = {
                Button(
                    onClick = { sendVoiceNote(scope, context, db, threadId, sendingMessage, pendingVoiceNoteData, pendingVoiceNoteParts, showVoiceNoteConfirmation) },
                    content = ThreadScreenComposables.sendVoiceNoteLabel
                )
            },
            dismissButton = {
                TextButton(onClick = dropVoiceNote, content = ThreadScreenComposables.cancelVoiceNoteLabel)
            },
            title = ThreadScreenComposables.voiceNoteDialogTitle,
            text = { Text("This voice note takes ${pendingVoiceNoteParts.value} SMS.") }
        )
    }
}

/** The message being answered, with the cancel-reply button. */
@Composable
internal fun ReplyPreview(replyToMsg: MutableState<Message?>) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.secondaryContainer
    ) {
        // With no message set, the label reads just "Replying to: ". Cancelling clears the reply,
        // so the next send has no r= field.
        PreviewRow("Replying to: " + replyToMsg.value?.text.orEmpty(), ThreadScreenComposables.cancelReplyIcon) {
            replyToMsg.value = null
        }
    }
}

/** The editing preview's row: cancelling the edit clears the editing id and the text. */
@Composable
internal fun ThreadInputContent(editingMsgId: MutableState<String?>, inputText: MutableState<String>) {
    // The text is cleared too, so the old text that InputTextEditHandler loaded is not sent
    // afterwards as a new message.
    PreviewRow("Editing message", ThreadScreenComposables.cancelEditIcon) {
        editingMsgId.value = null
        inputText.value = ""
    }
}

/**
 * The label is limited to one line and takes the remaining width, so a long quote cannot push the
 * cancel button off the row.
 */
@Composable
private fun PreviewRow(label: String, cancelIcon: @Composable () -> Unit, onCancel: () -> Unit) {
    Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), maxLines = 1)
        IconButton(onClick = onCancel, content = cancelIcon)
    }
}

@Composable
internal fun RecordingIndicator() {
    Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        ThreadScreenComposables.recordingDot()
        ThreadScreenComposables.recordingLabel()
    }
}

/**
 * One sent message: the quote of the message it answers, its text and time. A tap shows its
 * actions; the one bound to onResend deletes it on both sides.
 */
@Composable
internal fun MessageBubble(
    message: Message,
    messages: List<Message>,
    onReply: (Message) -> Unit,
    onEdit: (Message) -> Unit,
    onResend: (Message) -> Unit,
    onDelete: (Message) -> Unit
) {
    var showActions by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
        Surface(
            modifier = Modifier.clickable { showActions = !showActions },
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            Column(Modifier.padding(8.dp)) {
                // The quote is looked up by replyToId among this thread's loaded messages only, so
                // a null or unknown id shows no quote.
                messages.find { it.id == message.replyToId }?.let { Text("↪ " + it.text, fontSize = 12.sp) }
                Text(message.text)
                Text(formatTime(message.time), fontSize = 10.sp)
            }
        }
        if (showActions) {
            Row {
                // Each button hides the actions before calling its handler with this message.
                listOf("Reply" to onReply, "Edit" to onEdit, "Delete for both" to onResend).forEach { (label, action) ->
                    TextButton(onClick = { showActions = false; action(message) }) { Text(label) }
                }
            }
        }
    }
}

/**
 * Stores the chosen message as the reply target; sendMessage then adds ;r=<its id> unless an edit
 * is also pending.
 */
internal class ReplyToMessageHandler(private val replyToMsg: MutableState<Message?>) : (Message) -> Unit {
    override fun invoke(msg: Message) {
        replyToMsg.value = msg
    }
}

/** Puts the message's text in the field and its id in editingMsgId, so the next send edits it. */
internal class InputTextEditHandler(
    private val inputText: MutableState<String>,
    private val editingMsgId: MutableState<String?>
) : (Message) -> Unit {
    /**
     * Overwrites any unsent text in the field. editingMsgId makes sendMessage update this row
     * instead of inserting a new one.
     */
    override fun invoke(msg: Message) {
        inputText.value = msg.text
        editingMsgId.value = msg.id
    }
}
