package com.comcast.helio.subscription

/** Buffering began ([isBuffering] true) or ended; [playbackState] is the Media3 state that caused it. */
data class BufferingEvent(
    val isBuffering: Boolean,
    val playWhenReady: Boolean,
    val playbackState: Int,
    val eventTime: HelioEventTime?
) : Event()
