/*
 * Room access to vertical_video_playlist: observing a persona's entries, inserting entries and
 * pruning ended ones.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import browse.db.entity.VerticalVideoSeenMarkEntity
import kotlinx.coroutines.flow.Flow
import java.time.Instant

@Dao
abstract class PersonaPlaylistDao {

    /**
     * Rows with a null personaId come back for every persona. A null startTime sorts as 0, so
     * those rows come first, and rowid breaks ties.
     */
    @Query(
        "SELECT * FROM vertical_video_playlist " +
            "WHERE personaId = :personaId OR personaId IS NULL " +
            "ORDER BY COALESCE(startTime, 0) ASC, rowid ASC",
    )
    abstract fun observePlaylist(personaId: String): Flow<List<VerticalVideoSeenMarkEntity>>

    abstract fun addTileToPlaylist(playlistId: String, tileId: String)

    /**
     * Rows with a null endTime are never pruned.
     */
    @Query("DELETE FROM vertical_video_playlist WHERE endTime IS NOT NULL AND endTime < :cutoff")
    abstract fun deleteOlderThan(cutoff: Instant)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertPlaylistItem(entity: VerticalVideoSeenMarkEntity)

}
