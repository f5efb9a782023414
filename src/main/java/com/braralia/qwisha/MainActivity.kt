/*
 * Starts the app. The activity builds the Room database in onCreate, asks for SMS, contacts and
 * microphone permissions on a fresh launch, and hosts the navigation graph, whose four routes
 * receive the database or the nav controller they need.
 */
package com.braralia.qwisha

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room

class MainActivity : ComponentActivity() {
    lateinit var db: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "qwisha.db").build()
        // savedInstanceState is null only on a fresh start, so recreation such as rotation does
        // not request the permissions again.
        if (savedInstanceState == null) {
            requestPermissions(arrayOf(Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO), 0)
        }
        setContent {
            MaterialTheme {
                val navController = rememberNavController()
                NavHost(navController, startDestination = "conversations") {
                    composable("conversations") { ConversationsScreen(db, navController) }
                    composable("new") { NewMessageScreen(navController) }
                    composable("settings") { SettingsScreen(navController) }
                    composable("chat/{threadId}") {
                        // The thread id comes from the route path, and a missing argument becomes
                        // an empty string.
                        ThreadScreen(db, navController, it.arguments?.getString("threadId").orEmpty())
                    }
                }
            }
        }
    }
}
