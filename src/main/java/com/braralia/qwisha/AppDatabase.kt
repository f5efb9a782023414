/*
 * Room storage for sent messages. MessageDao writes rows keyed by their short id and returns two
 * Flows that re-emit whenever the messages table changes: one lists a single thread in time order,
 * the other gives each thread's latest message for the list screen.
 */
package com.braralia.qwisha

import androidx.room.*
import kotlinx.coroutines.flow.Flow

/**
 * One sent message. id is the short id that its SMS header carries; threadId is the other side's
 * number; replyToId is the id of the message it answers, if any.
 */
@Entity(tableName = "messages")
data class Message(
    @PrimaryKey val id: String,
    val threadId: String,
    val text: String,
    val time: Long,
    val replyToId: String?
)

/** A thread's latest message, one per thread. */
data class ThreadSummary(val threadId: String, val text: String, val time: Long)

@Dao
interface MessageDao {
    /**
     * Uses Room's default conflict strategy, so inserting a second row with an existing id aborts
     * and the call throws.
     */
    @Insert
    suspend fun insert(message: Message)

    @Query("UPDATE messages SET text = :text WHERE id = :id")
    suspend fun updateText(id: String, text: String)

    @Query("DELETE FROM messages WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Ascending time, so the oldest message comes first.
     */
    @Query("SELECT * FROM messages WHERE threadId = :threadId ORDER BY time")
    fun messagesFor(threadId: String): Flow<List<Message>>

    // SQLite takes the bare columns from the row that holds MAX(time).
    @Query("SELECT threadId, text, MAX(time) AS time FROM messages GROUP BY threadId ORDER BY time DESC")
    fun threads(): Flow<List<ThreadSummary>>
}

@Database(entities = [Message::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
}
