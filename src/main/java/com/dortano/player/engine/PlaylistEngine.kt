/*
 * Extends the playback engine with queue operations: loading a list at a start position, moving
 * next, previous or to an index, appending, inserting, clearing and stopping. All but insertItem
 * suspend.
 */
package com.dortano.player.engine

import app.playback.PlaybackSourceItem
import com.dortano.player.models.Session

interface PlaylistEngine : PlaybackEngine {
    suspend fun loadPlaylist(playbackSourceItems: List<PlaybackSourceItem>, initialPosition: Int)
    suspend fun playAtIndexWithAutoPlay(index: Int, autoPlayState: Session.Options.AutoPlayState)
    suspend fun playNext()
    suspend fun playPrevious()
    suspend fun skipToIndex(index: Int)
    suspend fun appendItems(playbackSourceItems: List<PlaybackSourceItem>)
    suspend fun clearPlaylist()
    suspend fun stopPlayback()
    fun insertItem(playbackSourceItem: PlaybackSourceItem)
}
