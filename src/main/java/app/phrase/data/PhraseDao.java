/*
 * Declares the data access for stored phrases: a bulk insert, observable queries for favorite,
 * shown, random, next and single phrases, a blocking title list, and updates to the favorite and
 * shown fields.
 */
package app.phrase.data;

import androidx.lifecycle.LiveData;

import app.phrase.model.Phrase;

import java.util.List;

public interface PhraseDao {
    
    void insertAll(List<Phrase> phrases);

    LiveData<List<Phrase>> getFavoritePhrases();

    LiveData<List<Phrase>> getShownPhrases();

    //hardcode skip for 200 ids
    LiveData<Phrase> getRandomPhrase();

    void setFavorite(long id, boolean isFav);

    List<String> getAllTitles();

    LiveData<List<Phrase>> getRandomPhrases();

    LiveData<Phrase> getNextPhrase(String today);

    void markShown(long id, String date);

    LiveData<Phrase> getPhraseById(long id);


}
