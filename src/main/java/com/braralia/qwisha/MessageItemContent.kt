/*
 * Renders one message in a lazy list: casts the item, builds its reply, edit, resend and no-op
 * delete callbacks over shared screen state, then shows a bubble and a 4dp gap.
 */
package com.braralia.qwisha

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class MessageItemContent(
    private val items: List<Any?>,
    private val scope: CoroutineScope,
    private val threadId: String,
    private val db: AppDatabase,
    private val messages: State<List<Message>>,
    private val replyToMsg: MutableState<Message?>,
    private val inputText: MutableState<String>,
    private val editingMsgId: MutableState<String?>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Throws ClassCastException when the item at index is not a Message.
        val message = items[index] as Message
        // Keyless, so the first handler is reused across recompositions.
        val onReply = remember {
            ReplyToMessageHandler(replyToMsg)
        }
        val onEdit = remember {
            InputTextEditHandler(inputText, editingMsgId)
        }
        // Rebuilt whenever scope, threadId or db changes, so resends use the current ones.
        val onResend = remember(scope, threadId, db) {
            SmsResendHandler(scope, db, threadId)
        }
        val onDelete = remember { NoOpMessageHandler }
        // Reading messages.value subscribes this item to list changes.
        MessageBubble(message, messages.value, onReply, onEdit, onResend, onDelete)
        Spacer(Modifier.height(4.dp))
    }
}
