package com.comcast.helio.subscription

/**
 * Event for change in play state
 */
data class PlayStateChangedEvent internal constructor(
    private val eventTime: HelioEventTime?,
    val playWhenReady: Boolean,
    val newPlaybackState: PlaybackState,
    val previousPlaybackState: PlaybackState
) : Event()
