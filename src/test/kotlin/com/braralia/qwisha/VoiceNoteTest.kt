/*
 * Tests voice notes in a thread. The test writes fixed bytes into the recording file. Stopping,
 * either by Send or by the time limit, offers a dialog naming 4 SMS. Confirming sends the bytes as
 * numbered Base64 parts, and cancelling at either stage sends nothing.
 */
package com.braralia.qwisha

import android.util.Base64
import androidx.compose.ui.test.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import kotlin.random.Random

class VoiceNoteTest : AppTest() {
    /**
     * Seed 7 gives the same 300 bytes on each run; their Base64 form is 400 characters long.
     */
    private val recorded = Random(7).nextBytes(300)

    /** Starts recording; Robolectric's MediaRecorder writes nothing, so the test fills the file. */
    private fun record(): File {
        rule.onNodeWithContentDescription("Record voice note").performClick()
        waitFor(hasText("Recording…"))
        // single fails unless exactly one file whose name starts with voice is in the cache.
        return context.cacheDir.listFiles()!!.single { it.name.startsWith("voice") }
    }

    private fun recordAndStop(stop: () -> Unit = { rule.onNodeWithContentDescription("Send").performClick() }) {
        launch(Message("m1", "5550001", "hello", 1_000, null))
        openThread("hello")
        record().writeBytes(recorded)
        stop()
        waitFor(hasText("This voice note takes 4 SMS."))
    }

    @Test
    fun theTimeLimitEndsTheRecordingAndOffersIt() = recordAndStop { rule.mainClock.advanceTimeBy(10_000) }

    @Test
    fun aConfirmedNoteGoesOutAsNumberedParts() {
        recordAndStop()
        rule.onNodeWithContentDescription("Send voice note").performClick()
        waitForSms(4)
        val parts = SmsLog.sent.mapIndexed { i, (address, body) ->
            assertEquals("5550001", address)
            // Bodies must arrive in order: the i-th carries p=(i+1)/4, and !! fails the test on
            // any body that does not match.
            Regex("@i=\\w{6};c=v;p=${i + 1}/4 (.+)").matchEntire(body)!!.groupValues[1]
        }
        assertArrayEquals(recorded, Base64.decode(parts.joinToString(""), Base64.DEFAULT))
        waitFor(hasText("Voice note"))
    }

    @Test
    fun cancellingTheRecordingOrTheDialogSendsNothing() {
        recordAndStop()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Send voice note?").assertDoesNotExist()
        val file = record()
        // This Cancel is matched by content description, not by text like the dialog's button
        // above, and it must delete the recording file.
        rule.onNodeWithContentDescription("Cancel").performClick()
        assertFalse(file.exists())
        rule.onNodeWithContentDescription("Record voice note").assertIsDisplayed()
        assertTrue(SmsLog.sent.isEmpty())
    }
}
