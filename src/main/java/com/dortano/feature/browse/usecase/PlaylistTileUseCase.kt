package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Use case for a tile of a playlist.
 */
@Instrumented
interface PlaylistTileUseCase {
    /**
     * @param playlistId id of the playlist item
     * @param tileId id of the tile
     */
    suspend fun getTile(
        playlistId: String,
        tileId: String
    )
}
