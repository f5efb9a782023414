package com.braralia.qwisha

import android.app.PendingIntent
import android.content.ContentValues
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.telephony.SmsManager
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSmsManager
import stubs.ContactsProviderStandIn

/** Keeps every SMS sent, as (address, body): Robolectric's own shadow keeps the last one only. */
@Implements(SmsManager::class)
class SmsLog : ShadowSmsManager() {
    @Implementation
    public override fun sendTextMessage(destinationAddress: String, scAddress: String?, text: String, sentIntent: PendingIntent?, deliveryIntent: PendingIntent?) {
        // Only the address and body are kept; the service centre and both PendingIntents are
        // dropped, so no sent or delivery callback ever fires.
        sent += destinationAddress to text
    }

    companion object {
        /**
         * The list lives in the companion and outlives each test, hence the clear in
         * registerStandIns; a copy-on-write list tolerates appends from another thread while it is
         * read.
         */
        val sent = CopyOnWriteArrayList<Pair<String, String>>()
    }
}

/** MainActivity under Robolectric, with the contacts stand-in registered and the SMS logged. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SmsLog::class])
abstract class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    lateinit var activity: MainActivity

    @Before
    fun registerStandIns() {
        SmsLog.sent.clear()
        Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)
    }

    fun addContact(name: String, number: String) {
        context.contentResolver.insert(Phone.CONTENT_URI, ContentValues().apply {
            put(Phone.DISPLAY_NAME, name)
            put(Phone.NUMBER, number)
        })
    }

    fun launch(vararg messages: Message) {
        // onActivity runs before launch returns, so activity is already set for the inserts below,
        // which therefore reach an app that is already running.
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        runBlocking { messages.forEach { activity.db.messageDao().insert(it) } }
    }

    fun waitFor(matcher: SemanticsMatcher) = rule.waitUntilAtLeastOneExists(matcher, 5_000)

    fun waitForSms(count: Int) = rule.waitUntil(5_000) {
        // Idling on each poll lets pending composition and effects run. The count must match
        // exactly: if more SMS go out than expected, the wait times out.
        rule.waitForIdle()
        SmsLog.sent.size == count
    }

    /** Opens the thread through its row in the conversations list. */
    fun openThread(rowText: String) {
        waitFor(hasText(rowText))
        rule.onNodeWithText(rowText).performClick()
        waitFor(hasText("Type message..."))
    }
}
