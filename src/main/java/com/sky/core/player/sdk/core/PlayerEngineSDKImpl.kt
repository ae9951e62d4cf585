/*
 * Builds player engine items through the dependency-injection container. It first settles the
 * capabilities, which a caller transform may reshape, then adds the bound Configuration, view and
 * playback type to PlayerEngineItemArgs, and passes these to a factory binding.
 */
package com.sky.core.player.sdk.core

import capabilities.PlayerCapabilities

import transform.CapabilitiesTransform

import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.ui.VideoPlayerView

import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

internal class PlayerEngineSDKImpl(
    private val di: DIAware,
) : PlayerEngineSDK {

    /**
     * Resolved by tag on every read, so each use inside createPlayerEngineItem goes back to the
     * container.
     */
    override val capabilities: PlayerCapabilities
        get() = di.direct.instance(tag = "PLAYER_CAPABILITIES")

    override fun createPlayerEngineItem(
        videoPlayerView: VideoPlayerView,
        playbackType: PlaybackType,
        getCustomPlayerCapabilities: CapabilitiesTransform?,
    ): PlayerEngineItem = di.direct.run {
        // Falls back to the default capabilities when no custom ones are supplied
        val playerCapabilities = getCustomPlayerCapabilities?.invoke(capabilities) ?: capabilities
        val config = instance<Configuration>()
        val args = PlayerEngineItemArgs(
            videoPlayerView = videoPlayerView,
            capabilities = playerCapabilities,
            configuration = config,
            playbackType = playbackType,
        )
        // Both type arguments name the binding to match; unlike the controller SDK, failures here
        // propagate to the caller.
        instance<PlayerEngineItemArgs, PlayerEngineItemInternal>(arg = args)
    }
}
