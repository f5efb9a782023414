/*
 * Shows a settings icon button inside a row, and tapping it navigates the given controller to the
 * "settings" route.
 */
package com.braralia.qwisha

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun RowScope.SettingsButton(navController: NavHostController) {
    // The route string must match a destination registered in the navigation graph, or navigate
    // throws.
    IconButton(onClick = { navController.navigate("settings") }) {
        Icon(Icons.Default.Settings, contentDescription = "Settings")
    }
}
