/*
 * Tests the conversations list: the start screen, thread rows named by contact or by number,
 * case-insensitive search with its clear button, and the settings switch that stores the header
 * preference.
 */
package com.braralia.qwisha

import androidx.compose.ui.test.*
import org.junit.Assert.assertFalse
import org.junit.Test

class ConversationsTest : AppTest() {
    private val alice = Message("a1", "5550001", "see you at noon", 1_000, null)
    /**
     * Only alice's number gets a contact in these tests, so the row and thread for other show its
     * bare number.
     */
    private val other = Message("b1", "5550002", "parcel is here", 2_000, null)

    @Test
    fun startShowsTheConversations() {
        launch()
        rule.onNodeWithText("Qwisha").assertIsDisplayed()
        rule.onNodeWithText("New message").assertIsDisplayed()
        // Prints the semantics tree to stdout; it asserts nothing.
        println(rule.onRoot().printToString())
    }

    @Test
    fun listsThreadsWithContactNamesAndOpensOne() {
        addContact("Alice", "5550001")
        launch(alice, other)
        waitFor(hasText("Alice"))
        rule.onNodeWithText("see you at noon").assertIsDisplayed()
        rule.onNodeWithText("5550002").assertIsDisplayed()
        rule.onNodeWithText("parcel is here").performClick()
        waitFor(hasText("Type message..."))
        rule.onNodeWithText("5550002").assertIsDisplayed()
    }

    @Test
    fun searchFiltersAndClearShowsAll() {
        addContact("Alice", "5550001")
        launch(alice, other)
        waitFor(hasText("Alice"))
        // The upper-case query ALI still keeps Alice and drops the other row.
        rule.onNodeWithText("Search").performTextInput("ALI")
        rule.onNodeWithText("parcel is here").assertDoesNotExist()
        rule.onNodeWithText("Alice").assertIsDisplayed()
        rule.onNodeWithContentDescription("Clear").performClick()
        rule.onNodeWithText("parcel is here").assertIsDisplayed()
        rule.onNodeWithContentDescription("Clear").assertDoesNotExist()
    }

    @Test
    fun settingsSwitchTurnsTheHeaderOffAndKeepsIt() {
        launch()
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Message header").assertIsDisplayed()
        rule.onNode(isToggleable()).performClick().assertIsOff()
        // Passing true as the default means only a stored false passes, which proves that the
        // switch wrote the key.
        assertFalse(context.settings().getBoolean(OVERLAY_HEADER_KEY, true))
    }
}
