/*
 * Room row of the phrases table; id is null until the database generates one.
 */
package app.phrase.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "phrases")
data class Phrase(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    val title: String,
    val owner: String,
    val shown: String?,
    val favorite: Boolean
)
