package com.comcast.helio.subscription

/** The downstream format of [trackType] (a Media3 track type) changed to [bitrate] bits per second. */
data class BitrateChangedEvent(val eventTime: HelioEventTime?, val bitrate: Int, val trackType: Int) : Event()
