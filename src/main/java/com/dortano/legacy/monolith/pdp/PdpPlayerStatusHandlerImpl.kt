/*
 * Holds the asset a Pdp wants played and, while its event flow is collected, offers a player
 * session for each asset marked to start automatically. setAsset publishes an AssetToPlay into a
 * StateFlow and records whether the data warning is already suppressed. seekTo stores a position
 * that becomes the start override for the next offer, and clear resets both the asset and the
 * position. The warning manager works in both directions: it supplies the suppression flag and
 * receives the user's warning result.
 */
package com.dortano.legacy.monolith.pdp

import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import app.player.mute.IsMutedPlaybackUseCase
import playback.session.PlaySessionUseCase

class PdpPlayerStatusHandlerImpl(
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase,
    private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
    private val pdpTrailerPlaybackDataWarningManager: PdpTrailerPlaybackDataWarningManager
) : AssetPlayer {
    /**
     * Null means no asset. StateFlow keeps only the latest value and does not re-emit a value
     * equal to the current one, so setting an identical asset again does not offer playback again.
     */
    private val assetStateFlow: MutableStateFlow<AssetToPlay?> = MutableStateFlow(null)
    var playerSessionId: Long? = null
        private set
    /**
     * Nothing is offered until this flow is collected; assets without startAutomatically still
     * pass through to collectors.
     */
    override fun observeEvents(): Flow<AssetToPlay> {
        return assetStateFlow.filterNotNull()
            .onEach {
                if (!it.startAutomatically) return@onEach
                // The stored position and the mute state are read when the asset is emitted, not
                // when setAsset ran. Auto restart is always disabled.
                offerToStartPlayerSessionUseCase.invoke(
                    PlaySessionUseCase.Params(
                        coreSessionItem = it.asset,
                        startPositionOverride = playerSessionId,
                        startMutedOverride = isMutedPlaybackUseCase.invoke(),
                        forceAutoPlay = it.forceAutoPlay,
                        forcePlaybackWithoutDataWarning = it.forcePlaybackWithoutDataWarning,
                        onPlaybackDataWarningResult = {
                            pdpTrailerPlaybackDataWarningManager.setDataWarningDismissed(it)
                        },
                        shouldAutoRestart = false,
                    )
                )
            }
    }

    /**
     * Clears the asset and the position together, so a later asset does not start from a stale
     * override.
     */
    override fun clear() {
        assetStateFlow.value = null
        seekTo(null)
    }

    override fun seekTo(position: Long?) {
        playerSessionId = position
    }

    override suspend fun setAsset(asset: CoreSessionItem, forceAutoPlay: Boolean, startAutomatically: Boolean) {
        if (asset == null) {
            assetStateFlow.value = null
            return
        }

        // Suppression is sampled once here, so a later dismissal does not change an asset that was
        // already published.
        assetStateFlow.value =
            AssetToPlay(
                asset = asset,
                forceAutoPlay = forceAutoPlay,
                startAutomatically = startAutomatically,
                forcePlaybackWithoutDataWarning = pdpTrailerPlaybackDataWarningManager.isDataWarningSuppressed()
            )
    }
}
