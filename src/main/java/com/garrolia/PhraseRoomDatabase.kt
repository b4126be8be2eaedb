package com.garrolia

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.phrase.data.PhraseDao
import app.phrase.data.PhraseDaoImpl
import app.phrase.model.Phrase

@Database(entities = [Phrase::class], version = 1, exportSchema = false)
abstract class PhraseRoomDatabase : RoomDatabase() {

    // Concrete, so Room's compiler generates only the database; the DAO is written by hand.
    fun phraseDao(): PhraseDao = PhraseDaoImpl(this)

    companion object {
        // Lets a thread reading outside the lock see an instance that is fully built.
        @Volatile
        private var INSTANCE: PhraseRoomDatabase? = null

        /**
         * One database per process, opened on first use.
         */
        fun getDatabase(context: Context): PhraseRoomDatabase =
            INSTANCE ?: synchronized(this) {
                // Checked again under the lock, so two threads racing here still open one
                // database. The application context keeps no activity alive.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, PhraseRoomDatabase::class.java, "phrase_database")
                    .build().also { INSTANCE = it }
            }
    }
}
