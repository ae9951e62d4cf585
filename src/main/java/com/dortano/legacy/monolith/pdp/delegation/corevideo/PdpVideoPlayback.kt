/*
 * Declares a playback contract for the item page: two observable flows, synchronous transport
 * controls, and suspending calls to load an asset, prepare and resume.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.AssetToPlay
import kotlinx.coroutines.flow.Flow
import playback.session2.PlaybackState

internal interface PdpVideoPlayback {
    val errorFlow: Flow<PlaybackState>
    val playbackStateFlow: Flow<AssetToPlay>

    fun release()
    fun stop()
    fun mute()
    fun unmute()
    fun play()
    fun seekToStart()
    fun pause()
    suspend fun loadAsset(asset: ItemBasicDetails)
    suspend fun prepare()
    suspend fun resume()
}
