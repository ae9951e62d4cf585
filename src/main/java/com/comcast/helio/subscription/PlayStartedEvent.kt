package com.comcast.helio.subscription

/** The first READY state with playWhenReady set: the video started playing. */
data class PlayStartedEvent(val eventTime: HelioEventTime?) : Event()
