package com.dortano.feature.browse.repository

import app.catalog.model.VerticalVideoSeenMark
import com.dortano.feature.browse.db.datasource.VerticalVideoSeenMarkDataSource
import java.time.Instant
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

/**
 * Implements PlaylistRepository on top of seen marks: each playlist operation maps onto a
 * seen-mark operation in the data source.
 */
class VerticalVideoSeenMarkRepositoryImpl(
    private val dataSource: VerticalVideoSeenMarkDataSource,
) : PlaylistRepository {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun observePersonaItems(personaId: String): Flow<List<VerticalVideoSeenMark>> =
        dataSource.observeSeenMarks(personaId).mapLatest { overviews ->
            overviews.map {
                VerticalVideoSeenMark(
                    tileId = it.tileId,
                    playlistId = it.playlistId,
                    expiresAt = it.expiresAt,
                    seenAt = it.seenAt,
                )
            }
        }

    override suspend fun saveTileProgress(
        playlistId: String,
        tileId: String,
        personaId: String,
        seenAt: Instant,
    ) {
        dataSource.addSeenMark(
            playlistId = playlistId,
            tileId = tileId,
            personaId = personaId,
            seenAt = seenAt,
        )
    }

    /**
     * Despite the name, this removes the seen mark for the tile, so the tile no longer counts as
     * seen in that playlist.
     */
    override suspend fun addTileToPlaylist(
        playlistId: String,
        tileId: String,
    ) {
        dataSource.removeSeenMark(
            playlistId = playlistId,
            tileId = tileId,
        )
    }

    /**
     * Only expired seen marks are purged here; marks that have not expired are kept.
     */
    override suspend fun clearPlaylists() {
        dataSource.purgeExpiredSeenMarks()
    }
}
