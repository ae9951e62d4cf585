/*
 * Declares suspend operations that clear playlists, add a tile to a playlist and save a tile's
 * watch progress per persona, plus a flow of a persona's seen marks.
 */
package com.dortano.feature.browse.repository

import app.catalog.model.VerticalVideoSeenMark
import kotlinx.coroutines.flow.Flow
import java.time.Instant

interface PlaylistRepository {
    suspend fun clearPlaylists()

    suspend fun addTileToPlaylist(playlistId: String, tileId: String)

    fun observePersonaItems(personaId: String): Flow<List<VerticalVideoSeenMark>>

    suspend fun saveTileProgress(
        playlistId: String,
        tileId: String,
        personaId: String,
        watchedAt: Instant,
    )
}
