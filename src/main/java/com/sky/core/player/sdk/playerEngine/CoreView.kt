package com.sky.core.player.sdk.playerEngine

import android.view.View
import android.view.ViewGroup
import com.sky.core.player.sdk.debug.DebugVideoView
import com.sky.core.player.sdk.ui.VideoSizeMode

/**
 * An interface that is used to get the views from a player engine.
 */
interface CoreView {
    /**
     * The view that shall be added to the core view container.
     */
    val videoContainer: ViewGroup

    /**
     * Video debug information view.
     */
    val debugViewView: DebugVideoView

    /**
     * Adds the player and returns its view; null unless overridden.
     */
    fun addPlayer(): View? = null

    /**
     * The player view according to [isProtectedContent] required.
     */
    fun getPlayerView(isProtectedContent: Boolean, requestPlayerAnimation: Boolean): View

    /**
     * Sets the player filling mode.
     *
     * @param videoSizeMode The mode in which the video should behave according to the window space it is provided
     */
    fun setVideoSizeMode(videoSizeMode: VideoSizeMode = VideoSizeMode.FIT_WIDTH)
}
