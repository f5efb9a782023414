/*
 * Message callback that builds a control body from a fresh short id and the message id, then sends
 * it and deletes the message.
 */
package com.braralia.qwisha

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SmsResendHandler(
    private val scope: CoroutineScope,
    private val db: AppDatabase,
    private val threadId: String
) : (Message) -> Unit {
    override fun invoke(msg: Message) {
        val shortId = generateShortId()
        val smsBody = "@i=$shortId;c=d;r=${msg.id} "
        // Returns immediately; the work runs in scope.
        scope.launch {
            deleteSentMessage(db, msg, threadId, smsBody)
        }
    }
}
