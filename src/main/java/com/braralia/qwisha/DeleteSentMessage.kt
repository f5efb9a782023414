/*
 * Sends a text on the IO dispatcher, then deletes the message's database row.
 */
package com.braralia.qwisha

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteSentMessage(
    db: AppDatabase,
    msg: Message,
    threadId: String,
    smsBody: String
) {
    try {
        withContext(Dispatchers.IO) {
            sendSmsMessage(threadId, smsBody, null, null)
        }
        // Skipped when the send throws; all exceptions are swallowed.
        db.messageDao().deleteById(msg.id)
    } catch (e: Exception) {
        // Failures are ignored.
    }
}
