/*
 * Gathers the inputs a player engine item is built from: the view, capabilities, configuration and
 * playback type are required, and the rest have defaults.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.sessionController.InternalPlaybackEventListener
import com.sky.core.player.sdk.sessionController.PlayerUseStrategy
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities

/**
 * The internal constructor limits creation to this module; when they are left out, the listener
 * and DRM delegate stay null, the use strategy is SINGLE_SESSION and overlayPlayer is false.
 */
data class PlayerEngineItemArgs internal constructor(
    val videoPlayerView: VideoPlayerView,
    val capabilities: Capabilities,
    val configuration: Configuration,
    val playbackType: PlaybackType,
    val internalPlaybackEventListener: InternalPlaybackEventListener? = null,
    val drmDelegate: DrmDelegate? = null,
    val playerUseStrategy: PlayerUseStrategy = PlayerUseStrategy.SINGLE_SESSION,
    val overlayPlayer: Boolean = false,
)
