/*
 * Contract that drives playback from a source or campaign playlist and publishes the current
 * session items.
 */
package com.dortano.player.legacy

import com.selnelix.domain.node.entity.Campaign
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.models.PlaybackSource
import playback.PlaybackItem
import kotlinx.coroutines.flow.StateFlow

interface PlaybackController {

    suspend fun play(source: PlaybackSource)

    /**
     * As a StateFlow it replays the latest value; failures arrive as a Result, and the value may
     * be null.
     */
    fun observeSessionItems(): StateFlow<Result<List<PlaybackItem>>?>

    fun updateSession(coreSessionItem: CoreSessionItem)

    fun handleUnrecoverableError(
        error: Throwable,
        onUnRecoverableFailure: () -> Unit,
    )

    fun stop()

    fun startCampaignPlaylist(
        playlistId: String,
        groupCampaign: Campaign?,
    )
}
