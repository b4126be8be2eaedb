/*
 * Checks the DAO's day-by-day phrase choice, shown-date recording, random pick range and
 * duplicate-title skipping, on a fresh database.
 */
package app.phrase.data

import app.phrase.model.Phrase
import app.phrase.repo.PhraseRepository
import com.garrolia.await
import com.garrolia.inBackground
import com.garrolia.newDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhraseDaoTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * newDatabase replaces the process-wide database, so it runs before the repository below is
     * built.
     */
    private val dao = newDatabase().phraseDao()
    private val repository = PhraseRepository(app)

    /**
     * Titles run "Frase 1" to "Frase count" with null ids, so the database assigns ids 1, 2, 3 in
     * insert order.
     */
    private fun phrases(count: Int) = (1..count).map { Phrase(null, "Frase $it", "Dona Marta", null, false) }

    @Test
    fun nextPhraseStaysForItsDayAndShownIsRecordedOnce() {
        runBlocking { repository.insertNewPhrases(phrases(3)) }
        assertEquals(1L, dao.getNextPhrase("03/01/2026").await()!!.id)
        // inBackground is needed because the test runs on the main thread, where Room blocks such
        // calls.
        inBackground { dao.markShown(1, "03/01/2026") }
        // The same day still gives id 1 after it is marked shown, so a day keeps its phrase.
        assertEquals(1L, dao.getNextPhrase("03/01/2026").await()!!.id)
        // A new day moves on to id 2.
        assertEquals(2L, dao.getNextPhrase("03/02/2026").await()!!.id)
        inBackground { dao.markShown(1, "03/02/2026") }
        // The later markShown did not overwrite the shown date, so only the first showing is kept.
        assertEquals("03/01/2026", dao.getPhraseById(1).await()!!.shown)
    }

    @Test
    fun randomPhraseSkipsIdsUpTo200AndKnownTitlesAreNotAddedAgain() {
        runBlocking { repository.insertNewPhrases(phrases(200)) }
        // With ids 1 to 200 only, no row qualifies, so the result is null.
        assertNull(dao.getRandomPhrase().await())
        runBlocking { repository.insertNewPhrases(phrases(201)) }
        // Titles 1 to 200 already exist, so only "Frase 201" is added, which makes 201 rows.
        assertEquals(201, inBackground { dao.allTitles.size })
        // id 201 is the only row above 200, so the random pick must be that row.
        assertEquals(201L, dao.getRandomPhrase().await()!!.id)
    }
}
