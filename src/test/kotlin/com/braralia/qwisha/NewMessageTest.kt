/*
 * Tests the new-message screen: the contact picker's order and filter, picking a contact to fill
 * in the number and open its chat, and a blank number that opens nothing.
 */
package com.braralia.qwisha

import androidx.compose.ui.test.*
import org.junit.Assert.assertTrue
import org.junit.Test

class NewMessageTest : AppTest() {
    @Test
    fun pickingAContactFillsTheNumberAndOpensItsChat() {
        // Bob is inserted before Alice, so Alice appearing higher proves sorting by name rather
        // than by insertion order.
        addContact("Bob", "5550003")
        addContact("Alice", "5550001")
        launch()
        rule.onNodeWithText("New message").performClick()
        rule.onNodeWithContentDescription("Toggle contacts").performClick()
        val top = { name: String -> rule.onNodeWithText(name).fetchSemanticsNode().positionInRoot.y }
        assertTrue(top("Alice") < top("Bob"))
        rule.onNodeWithText("Search contacts").performTextInput("bo")
        rule.onNodeWithText("Alice").assertDoesNotExist()
        rule.onNodeWithText("Bob").performClick()
        rule.onNodeWithText("Search contacts").assertDoesNotExist()
        rule.onNodeWithText("5550003").assertIsDisplayed()
        rule.onNodeWithText("Open chat").performClick()
        waitFor(hasText("Type message..."))
        rule.onNodeWithText("Bob").assertIsDisplayed()
    }

    @Test
    fun aBlankNumberOpensNoChat() {
        launch()
        rule.onNodeWithText("New message").performClick()
        rule.onNodeWithText("Open chat").performClick()
        // Because the thread input's placeholder is absent, no chat was opened.
        rule.onNodeWithText("Type message...").assertDoesNotExist()
    }
}
