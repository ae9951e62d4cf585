package com.comcast.helio.subscription

/** The playback speed changed to [playbackSpeed] (1.0 is normal speed). */
data class PlaybackSpeedChangedEvent(val eventTime: HelioEventTime?, val playbackSpeed: Float) : Event()
