/*
 * Contract for building a PlayerEngineItem from a view and a playback type, alongside exposed
 * capabilities.
 */
package com.sky.core.player.sdk.core

import B3.g_2
import R3.c_2
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.ui.VideoPlayerView

public interface PlayerEngineSDK {
    public val capabilities: g_2

    /**
     * getCustomPlayerCapabilities defaults to null, so callers can supply just the view and
     * playback type.
     */
    public fun createPlayerEngineItem(
        videoPlayerView: VideoPlayerView,
        playbackType: PlaybackType,
        getCustomPlayerCapabilities: c_2? = null
    ): PlayerEngineItem
}
