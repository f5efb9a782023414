/*
 * Sends one SMS part to threadId, logging before and after; partNumber and partCount only label
 * the log lines.
 */
package com.braralia.qwisha

import android.app.PendingIntent
import android.telephony.SmsManager
import android.util.Log

internal suspend fun sendTextPart(
    partNumber: Int,
    partCount: Int,
    smsManager: SmsManager,
    threadId: String,
    smsBody: String,
    sentIntent: PendingIntent?,
    deliveredIntent: PendingIntent?
): Int {
    Log.d("ThreadScreen", "Calling sendTextMessage for part $partNumber/$partCount...")
    smsManager.sendTextMessage(threadId, null, smsBody, sentIntent, deliveredIntent)
    // Returns Log.d's result, the number of bytes written to the log.
    return Log.d("ThreadScreen", "sendTextMessage returned for part $partNumber/$partCount")
}
