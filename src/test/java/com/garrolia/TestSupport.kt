package com.garrolia

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/** Runs the main looper until [condition] holds, while Room and the executors work in the background. */
fun waitUntil(condition: () -> Boolean) {
    // A 20-second limit; past it, check throws IllegalStateException.
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(10)
        // The sleep lets background threads run. idleFor runs main-looper tasks due in the next 20
        // ms, such as posted callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** The first value the LiveData delivers. */
fun <T> LiveData<T>.await(): T? {
    var values = listOf<T?>()
    // Builds a new list on each delivery, so the lambda can reassign the captured var.
    val observer = Observer<T> { values = values + it }
    observeForever(observer)
    // LiveData delivers on the main looper, which waitUntil runs.
    waitUntil { values.isNotEmpty() }
    removeObserver(observer)
    // Can be null when the LiveData delivers null, as for a query with no row.
    return values[0]
}

/** Room refuses blocking calls on the main thread, which is the test's thread. */
fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

/** id, shown and favorite of the stored phrase with this title. */
fun storedRow(context: Context, title: String): Triple<Long, String?, Boolean> =
    PhraseRoomDatabase.getDatabase(context).openHelper.readableDatabase
        .query("SELECT id, shown, favorite FROM phrases WHERE title = ?", arrayOf(title)).use {
            // Throws IllegalStateException when no row has this title.
            check(it.moveToFirst()) { "no phrase $title" }
            // favorite is stored as an integer, and any non-zero value is true.
            Triple(it.getLong(0), it.getString(1), it.getInt(2) != 0)
        }

/**
 * The database is one per process: each test starts on a new one, opened with the test's own
 * application (Robolectric hands a later test's activities the first test's application context).
 */
fun newDatabase(): PhraseRoomDatabase {
    // Kotlin keeps the companion's INSTANCE as a private static field of the outer class.
    val field = PhraseRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as PhraseRoomDatabase?)?.close()
    field.set(null, null)
    return PhraseRoomDatabase.getDatabase(RuntimeEnvironment.getApplication())
}
