/*
 * Tests the thread screen: bubble order and title, sending with and without the header, replies,
 * edits and delete-for-both. Each outgoing body is matched whole against a regex: "@i=" and six
 * word characters, then an optional ";c=" command and ";r=" referenced id, a space, and the text.
 * With OVERLAY_HEADER_KEY false, only the text goes out.
 */
package com.braralia.qwisha

import androidx.compose.ui.test.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ThreadTest : AppTest() {
    private val hello = Message("m1", "5550001", "hello", 1_000, null)

    private fun openHello() {
        launch(hello)
        openThread("hello")
    }

    private fun send(text: String) {
        // Replacing rather than appending clears any leftover text in the input.
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.onNodeWithContentDescription("Send").performClick()
    }

    /**
     * The first click opens the bubble's actions; the second picks one of them by its label.
     */
    private fun act(bubble: String, action: String) {
        rule.onNodeWithText(bubble).performClick()
        rule.onNodeWithText(action).performClick()
    }

    /** Waits for the one SMS and for the send to finish, which clears the input. */
    private fun assertSent(body: String) {
        // Exactly one SMS is expected, so each test that uses this may send only once.
        waitForSms(1)
        waitFor(hasSetTextAction() and hasText(""))
        assertEquals("5550001", SmsLog.sent[0].first)
        assertTrue(SmsLog.sent[0].second, Regex(body).matches(SmsLog.sent[0].second))
    }

    @Test
    fun showsTheBubblesInOrderUnderTheContactNameOrTheNumber() {
        addContact("Alice", "5550001")
        launch(hello, Message("m2", "5550001", "how are you", 2_000, null), Message("x1", "5550009", "hi stranger", 3_000, null))
        openThread("Alice")
        rule.onNodeWithText("Alice").assertIsDisplayed()
        val top = { text: String -> rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y }
        assertTrue(top("hello") < top("how are you"))
        rule.onNodeWithContentDescription("Back").performClick()
        openThread("hi stranger")
        rule.onNodeWithText("5550009").assertIsDisplayed()
    }

    @Test
    fun sendsTheTextWithItsHeaderAndShowsIt() {
        openHello()
        // Whitespace-only text sends no SMS.
        send("   ")
        assertTrue(SmsLog.sent.isEmpty())
        send("on my way")
        // A matching body is, for example, "@i=ab12cd on my way".
        assertSent("@i=\\w{6} on my way")
        waitFor(hasText("on my way"))
    }

    @Test
    fun sendsThePlainTextWithTheHeaderOff() {
        // commit writes synchronously, so the setting is stored before the activity starts.
        context.settings().edit().putBoolean(OVERLAY_HEADER_KEY, false).commit()
        openHello()
        send("plain")
        assertSent("plain")
    }

    @Test
    fun aReplyNamesTheRepliedMessageAndQuotesIt() {
        openHello()
        act("hello", "Reply")
        rule.onNodeWithContentDescription("Cancel reply").performClick()
        rule.onNodeWithText("Replying to: hello").assertDoesNotExist()
        act("hello", "Reply")
        rule.onNodeWithText("Replying to: hello").assertIsDisplayed()
        send("yes")
        // r=m1 is hello's id and names the message being replied to.
        assertSent("@i=\\w{6};r=m1 yes")
        waitFor(hasText("↪ hello"))
        rule.onNodeWithText("Replying to: hello").assertDoesNotExist()
    }

    @Test
    fun anEditChangesTheStoredTextWithoutANewBubble() {
        openHello()
        act("hello", "Edit")
        rule.onNodeWithContentDescription("Cancel edit").performClick()
        rule.onNode(hasSetTextAction()).assert(hasText(""))
        act("hello", "Edit")
        rule.onNodeWithText("Editing message").assertIsDisplayed()
        send("hello all")
        // c=e marks an edit, and r=m1 names the edited message.
        assertSent("@i=\\w{6};c=e;r=m1 hello all")
        rule.waitUntil(5_000) {
            // The stored thread must be exactly hello with the new text, keeping its id and time,
            // so the edit added no row.
            runBlocking { activity.db.messageDao().messagesFor("5550001").first() } == listOf(hello.copy(text = "hello all"))
        }
        rule.onNodeWithText("hello all").assertIsDisplayed()
    }

    @Test
    fun deleteForBothSendsTheCommandAndRemovesTheBubble() {
        openHello()
        act("hello", "Delete for both")
        // The delete command carries no text, so the body ends with the space after the header.
        assertSent("@i=\\w{6};c=d;r=m1 ")
        rule.waitUntilDoesNotExist(hasText("hello"), 5_000)
    }
}
