/*
 * Draws one conversation row for the summary at the given index, opening that thread's chat on
 * click, then a faint divider below it.
 */
package com.braralia.qwisha

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun LazyItemScope.ThreadItem(
    items: List<ThreadSummary>,
    index: Int,
    navController: NavHostController,
) {
    val item = items[index]

    ConversationRow(
        summary = item,
        onClick = {
            navController.navigate("chat/" + item.threadId)
        }
    )

    // The outline colour at 20% opacity gives a subtle separator between rows.
    Divider(
        color = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)
    )
}
