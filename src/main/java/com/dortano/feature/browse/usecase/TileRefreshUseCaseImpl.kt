/*
 * Implements PlaylistTileUseCase: getTile just forwards both ids to the playlist repository's
 * addTileToPlaylist.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.browse.repository.PlaylistRepository

class TileRefreshUseCaseImpl(private val repository: PlaylistRepository) : PlaylistTileUseCase {
    override suspend fun getTile(playlistId: String, tileId: String) {
        repository.addTileToPlaylist(playlistId, tileId)
    }
}
