/*
 * Implements the phrase data access over a Room database, with every query against one phrases
 * table. Writes and the title list run through DBUtil.performBlocking on the calling thread. Each
 * LiveData query is registered with the database's invalidation tracker for the phrases table, so
 * any write to that table reruns the open queries and pushes fresh results. Static helpers take a
 * SQL string and a connection, bind parameters, map rows to Phrase by column name and close the
 * statement in a finally block. Bulk inserts go through a nested adapter that binds each Phrase
 * field to one placeholder.
 */
package app.phrase.data;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.phrase.model.Phrase;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class PhraseDaoImpl implements PhraseDao {
    public static final Companion Companion = new Companion();
    /**
     * Database that supplies connections for the blocking calls and the invalidation tracker
     * behind every LiveData query.
     */
    private final RoomDatabase __db;
    /**
     * Built once per DAO and shared by every insertAll call.
     */
    private final EntityInsertAdapter<Phrase> insertAdapter;
    
    public PhraseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertAdapter = new PhraseInsertAdapter();
    }

    /**
     * Returns null when there is neither a row shown on the given date nor an unshown row.
     * Example: if id 5 was shown on today and ids 7 and 9 were never shown, the result is 5; with
     * no row for today it is 7, because the sort puts rows with a null shown after today's row and
     * then orders by id.
     */
    private static Phrase queryNextPhrase(String sql, String today, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        Phrase phrase;
        try {
            // Binds the single placeholder; the query returns the phrase shown on this exact date,
            // else the lowest-id phrase never shown.
            statement.bindText(1, today);
            // Column positions are looked up by name because the query uses SELECT *; a missing
            // column throws before any row is read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int ownerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "owner");
            int shownIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "shown");
            int favoriteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "favorite");
            phrase = null;
            if (statement.step()) {
                Long id = statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex));
                String title = statement.getText(titleIndex);
                String owner = statement.getText(ownerIndex);
                String shown = statement.isNull(shownIndex) ? null : statement.getText(shownIndex);
                // favorite is stored as an integer, and any nonzero value reads as true.
                boolean favorite = (int) statement.getLong(favoriteIndex) != 0;
                phrase = new Phrase(id, title, owner, shown, favorite);
            }
        } finally {
            // Closing in finally releases the statement even when a column lookup or step throws.
            statement.close();
        }
        return phrase;
    }

    /**
     * Returns Unit because the block handed to performBlocking must yield a value; the adapter
     * inserts every phrase in the list on the given connection.
     */
    private static Unit insertPhrases(PhraseDaoImpl dao, List<Phrase> phrases, SQLiteConnection _connection) {
        dao.insertAdapter.insert(_connection, phrases);
        return Unit.INSTANCE;
    }

    private static Unit updateFavorite(String sql, boolean isFav, long id, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        // The favorite column holds 1 or 0, matching how the insert adapter writes it and the row
        // readers decode it.
        long favoriteValue = isFav ? 1 : 0;
        try {
            statement.bindLong(1, favoriteValue);
            statement.bindLong(2, id);
            // An id that matches no row changes nothing and raises no error.
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Binds the date first and the id second, following the placeholder order of the markShown
     * SQL.
     */
    private static Unit updateShown(String sql, String date, long id, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        try {
            statement.bindText(1, date);
            statement.bindLong(2, id);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns null when no row has the id, so the LiveData from getPhraseById then emits null.
     */
    private static Phrase queryPhraseById(String sql, long id, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        Phrase phrase;
        try {
            statement.bindLong(1, id);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int ownerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "owner");
            int shownIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "shown");
            int favoriteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "favorite");
            phrase = null;
            if (statement.step()) {
                Long phraseId = statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex));
                String title = statement.getText(titleIndex);
                String owner = statement.getText(ownerIndex);
                String shown = statement.isNull(shownIndex) ? null : statement.getText(shownIndex);
                boolean favorite = (int) statement.getLong(favoriteIndex) != 0;
                phrase = new Phrase(phraseId, title, owner, shown, favorite);
            }
        } finally {
            statement.close();
        }
        return phrase;
    }

    /**
     * Reads column 0 by position because its query selects only title; an empty table yields an
     * empty list.
     */
    private static List<String> queryAllTitles(String sql, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        List<String> titles;
        try {
            titles = new ArrayList<>();
            while (statement.step()) {
                titles.add(statement.getText(0));
            }
        } finally {
            statement.close();
        }
        return titles;
    }

    /**
     * The favorite, random and shown lists share one row reader; only the SQL passed in differs.
     */
    private static List<Phrase> queryFavorites(String sql, SQLiteConnection _connection) {
        return readPhrases(sql, _connection);
    }

    private static List<Phrase> queryRandomPhrases(String sql, SQLiteConnection _connection) {
        return readPhrases(sql, _connection);
    }

    private static List<Phrase> queryShownPhrases(String sql, SQLiteConnection _connection) {
        return readPhrases(sql, _connection);
    }

    // reads every row of the query result as a phrase
    private static List<Phrase> readPhrases(String sql, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        List<Phrase> phrases;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int ownerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "owner");
            int shownIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "shown");
            int favoriteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "favorite");
            // Starts empty, so a query with no rows yields an empty list rather than null.
            phrases = new ArrayList<>();
            while (statement.step()) {
                Long id = statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex));
                String title = statement.getText(titleIndex);
                String owner = statement.getText(ownerIndex);
                String shown = null;
                if (!statement.isNull(shownIndex)) {
                    shown = statement.getText(shownIndex);
                }
                boolean favorite = (int) statement.getLong(favoriteIndex) != 0;
                phrases.add(new Phrase(id, title, owner, shown, favorite));
            }
        } finally {
            statement.close();
        }
        return phrases;
    }

    /**
     * Returns null when no row qualifies, as when no id is above 200.
     */
    private static Phrase queryRandomPhrase(String sql, SQLiteConnection _connection) {
        SQLiteStatement statement = _connection.prepare(sql);
        Phrase phrase;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int ownerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "owner");
            int shownIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "shown");
            int favoriteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "favorite");
            phrase = null;
            if (statement.step()) {
                Long id = statement.isNull(idIndex) ? null : Long.valueOf(statement.getLong(idIndex));
                String title = statement.getText(titleIndex);
                String owner = statement.getText(ownerIndex);
                String shown = statement.isNull(shownIndex) ? null : statement.getText(shownIndex);
                boolean favorite = (int) statement.getLong(favoriteIndex) != 0;
                phrase = new Phrase(id, title, owner, shown, favorite);
            }
        } finally {
            statement.close();
        }
        return phrase;
    }
    
    @java.lang.Override()
    public void insertAll(List<Phrase> phrases) {
        // The arguments false, true ask for a writable connection inside a transaction; the call
        // blocks until the insert finishes.
        DBUtil.performBlocking(__db, false, true, connection -> insertPhrases(this, phrases, connection));
    }
    
    @java.lang.Override()
    public LiveData<List<Phrase>> getFavoritePhrases() {
        // The query reruns whenever the phrases table changes, so a setFavorite call refreshes
        // this list.
        return __db.getInvalidationTracker()
                .createLiveData(new String[]{"phrases"}, false,
                connection -> queryFavorites("SELECT * FROM phrases where favorite = 1 order by title", connection));
    }
    
    @java.lang.Override()
    public LiveData<List<Phrase>> getShownPhrases() {
        return __db.getInvalidationTracker()
                .createLiveData(new String[]{"phrases"}, false,
                connection -> queryShownPhrases("SELECT * FROM phrases where shown is not null order by title", connection));
    }
    
    @java.lang.Override()
    public LiveData<Phrase> getRandomPhrase() {
        // Because the query reruns on every change to the phrases table, any write, such as
        // setFavorite or markShown, can make this LiveData emit a different random phrase.
        return __db.getInvalidationTracker()
                .createLiveData(new String[]{"phrases"}, false,
                connection -> queryRandomPhrase("SELECT * FROM phrases where  id  > 200 order by RANDOM() limit 1",
                connection));
    }
    
    @java.lang.Override()
    public void setFavorite(long id, boolean isFav) {
        // Blocks the calling thread until the update finishes inside a write transaction.
        DBUtil.performBlocking(__db, false, true,
                connection -> updateFavorite("UPDATE phrases set favorite = ? where id = ?", isFav, id, connection));
    }
    
    @java.lang.Override()
    public List<String> getAllTitles() {
        // The arguments true, false ask for a read-only connection without a transaction; the list
        // is returned once and not observed, so later inserts do not change it.
        return DBUtil.performBlocking(__db, true, false, connection -> queryAllTitles("SELECT title FROM phrases", connection));
    }
    
    @java.lang.Override()
    public LiveData<List<Phrase>> getRandomPhrases() {
        // Emits at most four phrases, fewer when the table holds fewer rows, and a new random set
        // after each change to the table.
        return __db.getInvalidationTracker()
                .createLiveData(new String[]{"phrases"}, false,
                connection -> queryRandomPhrases("SELECT * FROM phrases order by RANDOM() limit 4", connection));
    }
    
    @java.lang.Override()
    public LiveData<Phrase> getNextPhrase(String today) {
        // If the returned phrase is then marked through markShown with the same date, later calls
        // that day find it through shown = ?. On a new date it no longer matches, and the lowest
        // unshown id is chosen, which gives one phrase per date.
        return __db.getInvalidationTracker()
                .createLiveData(new String[]{"phrases"}, false,
                connection -> queryNextPhrase("SELECT * FROM phrases where shown = ? or shown is null order by shown is null, id asc limit 1",
                today, connection));
    }
    
    @java.lang.Override()
    public void markShown(long id, String date) {
        // The guard on a null shown keeps the first date a phrase was shown; marking it again with
        // another date changes nothing.
        DBUtil.performBlocking(__db, false, true,
                connection -> updateShown("UPDATE phrases set shown = ? where id = ? and shown is null", date, id,
                connection));
    }
    
    @java.lang.Override()
    public LiveData<Phrase> getPhraseById(long id) {
        // Emits null when the id does not exist, and emits again after any change to the table.
        return __db.getInvalidationTracker()
                .createLiveData(new String[]{"phrases"}, false,
                connection -> queryPhraseById("SELECT * FROM phrases where id = ?", id, connection));
    }
    
    /**
     * Static holder reached through the Companion field; its only member returns an empty phrase
     * list.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        /**
         * Returns Kotlin's read-only empty list.
         */
        public final List<Phrase> emptyPhrases() {
            return CollectionsKt.emptyList();
        }
    }
    
    /**
     * Maps one Phrase onto the five placeholders of its INSERT, in the column order listed there.
     */
    static final class PhraseInsertAdapter extends EntityInsertAdapter<Phrase> {
        
        PhraseInsertAdapter() {
            super();
        }
        
        @java.lang.Override()
        protected String createQuery() {
            // OR ABORT makes a constraint conflict fail the statement with an error instead of
            // replacing or skipping the existing row.
            return "INSERT OR ABORT INTO `phrases` (`id`,`title`,`owner`,`shown`,`favorite`) VALUES (?,?,?,?,?)";
        }
        
        @java.lang.Override()
        protected void bind(SQLiteStatement statement, Phrase entity) {
            Long id = entity.getId();
            // A null id is bound as SQL NULL rather than as a number.
            if (id == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, id);
            }
            statement.bindText(2, entity.getTitle());
            statement.bindText(3, entity.getOwner());
            // shown stays NULL for a phrase never shown, which the next-phrase and shown-list
            // queries test for.
            String shown = entity.getShown();
            if (shown == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, shown);
            }
            // Encodes favorite as 1 or 0, the same form updateFavorite writes and the readers
            // decode.
            statement.bindLong(5, entity.getFavorite() ? 1 : 0);
        }
    }
}
