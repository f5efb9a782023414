/*
 * Sends one text via the default SmsManager to threadId as address, passing both intents through
 * unchanged.
 */
package com.braralia.qwisha

import android.app.PendingIntent
import android.telephony.SmsManager

internal suspend fun sendSmsMessage(
    threadId: String,
    smsBody: String,
    sendIntent: PendingIntent?,
    deliveredIntent: PendingIntent?
) {
    SmsManager.getDefault().sendTextMessage(
        threadId, null, smsBody, sendIntent, deliveredIntent
    )
}
