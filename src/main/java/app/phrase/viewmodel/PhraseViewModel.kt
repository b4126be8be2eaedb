/*
 * Exposes PhraseRepository to the UI, creating its own repository from the Application; read
 * methods pass the DAO's LiveData through, and writes are started without waiting for a result.
 */
package app.phrase.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.phrase.model.Phrase
import app.phrase.repo.PhraseRepository

class PhraseViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: PhraseRepository = PhraseRepository(application)

    fun getPhraseById(id: Long): LiveData<Phrase> = repository.getPhraseById(id)

    fun getAllPhrases(): LiveData<List<Phrase>> = repository.getAllPhrases()

    fun getFavorites(): LiveData<List<Phrase>> = repository.getFavorites()

    fun getPhraseFor(id: Long?): LiveData<out Phrase?> = repository.getPhraseFor(id)

    fun getRecentPhrases(): LiveData<List<Phrase>> = repository.getRecentPhrases()

    fun getTodayPhrase(): LiveData<Phrase> = repository.getTodayPhrase()

    fun insertNewPhrases(phrases: List<Phrase>) {
        // The insert runs in viewModelScope, so it is cancelled if the ViewModel is cleared before
        // it finishes.
        viewModelScope.launch { repository.insertNewPhrases(phrases) }
    }

    fun setFavorite(id: Long, favorite: Boolean) = repository.setFavorite(id, favorite)

    fun updateDateAsync(id: Long) {
        // The coroutine only hands the write to the repository's writer thread, which still runs
        // it after the scope is cancelled.
        viewModelScope.launch {
            repository.updateDateAsync(id)
        }
    }
}
