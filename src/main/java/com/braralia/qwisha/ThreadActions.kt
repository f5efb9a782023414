/*
 * Carries out the thread screen's send and record actions on state that ThreadScreen passes in.
 * sendMessage builds a header around a fresh short id, sends the SMS on the IO dispatcher and then
 * inserts or updates the Room row. startRecording runs a timer job that stops the recorder and,
 * when sending was asked for, Base64-encodes the file into pending state, which sendVoiceNote
 * later splits into numbered parts. Both sends run inside sending, which keeps sendingMessage true
 * while they run.
 */
package com.braralia.qwisha

import android.content.Context
import android.media.MediaRecorder
import android.telephony.SmsManager
import android.util.Base64
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import java.io.File
import kotlinx.coroutines.*

/** Characters of a voice note in one SMS, leaving room for its header within 160. */
private const val VOICE_NOTE_PART_SIZE = 130

/**
 * Six characters from 62 letters and digits give 62^6, about 5.7e10, possible ids. A repeated id
 * would make the Room insert throw inside sending.
 */
internal fun generateShortId(): String {
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return (1..6).map { chars.random() }.joinToString("")
}

/** Sets sendingMessage while block runs on the main thread; a failed send, not a cancelled one, is told in a toast. */
private fun CoroutineScope.sending(context: Context, sendingMessage: MutableState<Boolean>, block: suspend () -> Unit) {
    sendingMessage.value = true
    launch(Dispatchers.Main) {
        try {
            block()
        } catch (e: Exception) {
            // isActive is false once the scope is cancelled, e.g. when the screen leaves
            // composition, so that CancellationException shows no toast while a real error does.
            if (isActive) Toast.makeText(context, "Sending failed", Toast.LENGTH_SHORT).show()
        } finally {
            sendingMessage.value = false
        }
    }
}

/**
 * Sends the input to threadId as `@i=<id> <text>`, with `;r=<id>` for a reply or `;c=e;r=<id>`
 * for an edit in the header (the text alone without useOverlayHeader), then stores it.
 */
internal fun sendMessage(
    scope: CoroutineScope,
    focusManager: FocusManager,
    inputText: MutableState<String>,
    sendingMessage: MutableState<Boolean>,
    useOverlayHeader: MutableState<Boolean>,
    editingMsgId: MutableState<String?>,
    replyToMsg: MutableState<Message?>,
    context: Context,
    db: AppDatabase,
    threadId: String
) {
    val text = inputText.value
    if (text.isBlank()) return
    val id = generateShortId()
    val editedId = editingMsgId.value
    val replyId = replyToMsg.value?.id
    // An edit wins over a reply. With both set, the header is @i=<new id>;c=e;r=<edited id> and
    // the reply id is dropped.
    val header = "@i=$id" + when {
        editedId != null -> ";c=e;r=$editedId"
        replyId != null -> ";r=$replyId"
        else -> ""
    }
    val smsBody = if (useOverlayHeader.value) "$header $text" else text
    scope.sending(context, sendingMessage) {
        // The SMS goes out before anything is stored, so a send that throws leaves the database
        // and the input as they were.
        withContext(Dispatchers.IO) { sendSmsMessage(threadId, smsBody, null, null) }
        // An edit keeps the original row, id and time and changes only its text, so the new id
        // appears only in the SMS header.
        if (editedId != null) {
            db.messageDao().updateText(editedId, text)
        } else {
            db.messageDao().insert(Message(id, threadId, text, System.currentTimeMillis(), replyId))
        }
        inputText.value = ""
        editingMsgId.value = null
        replyToMsg.value = null
        focusManager.clearFocus()
    }
}

/**
 * Records into a file in the cache folder until isRecording turns false or the time limit is
 * reached. Then, if shouldSendRecording is set (or the limit was reached), the recording is
 * encoded as Base64 text and offered for sending in pendingVoiceNoteData (its id and text) and
 * pendingVoiceNoteParts; the file is deleted either way.
 */
internal fun startRecording(
    context: Context,
    scope: CoroutineScope,
    isRecording: MutableState<Boolean>,
    shouldSendRecording: MutableState<Boolean>,
    maxRecordingDurationMs: Int,
    recordingJob: MutableState<Job?>,
    recordingTime: MutableState<Int>,
    currentRecordingFilePath: MutableState<String?>,
    sendingMessage: MutableState<Boolean>,
    useOverlayHeader: MutableState<Boolean>,
    pendingVoiceNoteData: MutableState<Pair<String, String>?>,
    pendingVoiceNoteParts: MutableState<Int>,
    showVoiceNoteConfirmation: MutableState<Boolean>
) {
    val file = File.createTempFile("voice", ".3gp", context.cacheDir)
    @Suppress("DEPRECATION")
    val recorder = MediaRecorder()
    // MediaRecorder needs this order: source, format, encoder and file, then prepare and start.
    // Any failure, e.g. without RECORD_AUDIO, releases the recorder, deletes the file and returns
    // with no state changed.
    try {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        recorder.setOutputFile(file.absolutePath)
        recorder.prepare()
        recorder.start()
    } catch (e: Exception) {
        recorder.release()
        file.delete()
        return
    }
    currentRecordingFilePath.value = file.absolutePath
    shouldSendRecording.value = false
    recordingTime.value = 0
    isRecording.value = true
    recordingJob.value = scope.launch {
        try {
            // Time is counted in 100 ms delay steps, not by the clock. With ThreadScreen's 10 000
            // ms limit, the loop ends after 100 steps unless isRecording turns false first.
            while (isRecording.value && recordingTime.value < maxRecordingDurationMs) {
                delay(100)
                recordingTime.value += 100
            }
        } finally {
            // stop can throw, e.g. when it comes too soon after start, so its failure is ignored;
            // release runs even when the job is cancelled.
            runCatching { recorder.stop() }
            recorder.release()
        }
        // isRecording still true means the limit ended the loop, so the note is offered anyway. A
        // cancelled job leaves through the finally block and never reaches this point.
        if (isRecording.value) shouldSendRecording.value = true
        isRecording.value = false
        if (shouldSendRecording.value) {
            val data = withContext(Dispatchers.IO) { Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) }
            pendingVoiceNoteData.value = generateShortId() to data
            // Ceiling division: 1 000 characters give (1000 + 129) / 130 = 8 parts, with 90
            // characters in the last.
            pendingVoiceNoteParts.value = (data.length + VOICE_NOTE_PART_SIZE - 1) / VOICE_NOTE_PART_SIZE
            showVoiceNoteConfirmation.value = true
        }
        file.delete()
        currentRecordingFilePath.value = null
    }
}

/** Stops the recording without sending it, and deletes its file. */
internal fun cancelRecording(
    scope: CoroutineScope,
    isRecording: MutableState<Boolean>,
    shouldSendRecording: MutableState<Boolean>,
    recordingJob: MutableState<Job?>,
    recordingTime: MutableState<Int>,
    currentRecordingFilePath: MutableState<String?>
) {
    // On cancel, the job's next delay throws, so its finally block still stops and releases the
    // recorder. A cancelled job skips its own delete, so the file is removed here.
    shouldSendRecording.value = false
    isRecording.value = false
    recordingJob.value?.cancel()
    recordingJob.value = null
    recordingTime.value = 0
    currentRecordingFilePath.value?.let { File(it).delete() }
    currentRecordingFilePath.value = null
}

/** Ends the recording; its job then offers it for sending. */
internal fun sendRecording(isRecording: MutableState<Boolean>, shouldSendRecording: MutableState<Boolean>) {
    shouldSendRecording.value = true
    isRecording.value = false
}

/** Sends the pending voice note as numbered parts, `@i=<id>;c=v;p=<k>/<n> <part>`, and stores it. */
internal fun sendVoiceNote(
    scope: CoroutineScope,
    context: Context,
    db: AppDatabase,
    threadId: String,
    sendingMessage: MutableState<Boolean>,
    pendingVoiceNoteData: MutableState<Pair<String, String>?>,
    pendingVoiceNoteParts: MutableState<Int>,
    showVoiceNoteConfirmation: MutableState<Boolean>
) {
    val (noteId, data) = pendingVoiceNoteData.value ?: return
    val partCount = pendingVoiceNoteParts.value
    pendingVoiceNoteData.value = null
    showVoiceNoteConfirmation.value = false
    scope.sending(context, sendingMessage) {
        withContext(Dispatchers.IO) {
            val smsManager = SmsManager.getDefault()
            // Parts share the note id, carry p=k/n (e.g. p=3/8) and go out one after another.
            // chunked(130) yields exactly partCount pieces.
            data.chunked(VOICE_NOTE_PART_SIZE).forEachIndexed { i, part ->
                sendTextPart(i + 1, partCount, smsManager, threadId, "@i=$noteId;c=v;p=${i + 1}/$partCount $part", null, null)
            }
        }
        // Stored once, after every part is sent, with a fixed label as its text rather than the
        // audio.
        db.messageDao().insert(Message(noteId, threadId, "Voice note", System.currentTimeMillis(), null))
    }
}
