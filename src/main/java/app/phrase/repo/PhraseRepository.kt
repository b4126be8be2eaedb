/*
 * Gives the app its phrase data from the Room DAO: reads come back as LiveData, inserts run on the
 * IO dispatcher in a coroutine, and favorite and shown-date writes are queued on one shared
 * background thread so they apply in call order.
 */
package app.phrase.repo

import android.app.Application
import androidx.lifecycle.LiveData
import com.garrolia.PhraseRoomDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.phrase.model.Phrase

class PhraseRepository(application: Application) {
    private val dao = PhraseRoomDatabase.getDatabase(application).phraseDao()

    companion object {
        /** One worker for all repositories, so writes run in call order and no thread is left per call. */
        private val writer = Executors.newSingleThreadExecutor()
    }

    fun getPhraseById(id: Long): LiveData<Phrase> = dao.getPhraseById(id)

    fun getAllPhrases(): LiveData<List<Phrase>> = dao.getRandomPhrases()

    fun getFavorites(): LiveData<List<Phrase>> = dao.getFavoritePhrases()

    /**
     * A null id asks for a random phrase instead of a specific one.
     */
    fun getPhraseFor(id: Long?): LiveData<out Phrase?> = when (id) {
        null -> dao.getRandomPhrase()
        else -> dao.getPhraseById(id)
    }

    fun getRecentPhrases(): LiveData<List<Phrase>> = dao.getShownPhrases()

    fun getTodayPhrase(): LiveData<Phrase> = dao.getNextPhrase(currentDate())

    /**
     * Month/day/year in the default locale; the same string is passed to getNextPhrase and stored
     * by markShown.
     */
    private fun currentDate(): String =
        SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(Date())

    suspend fun insertNewPhrases(phrases: List<Phrase>) = withContext(Dispatchers.IO) {
        val existingTitles = dao.getAllTitles()
        // Only titles already in the table are filtered out; duplicate titles inside phrases
        // itself are all inserted.
        val newPhrases = phrases.filter { it.title !in existingTitles }
        if (newPhrases.isNotEmpty()) {
            dao.insertAll(newPhrases)
        }
    }

    fun setFavorite(id: Long, favorite: Boolean) {
        writer.execute {
            dao.setFavorite(id, favorite)
        }
    }

    fun updateDateAsync(id: Long) {
        writer.execute {
            dao.markShown(id, currentDate())
        }
    }
}
