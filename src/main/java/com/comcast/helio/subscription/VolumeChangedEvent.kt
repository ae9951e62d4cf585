package com.comcast.helio.subscription

/** The player volume changed to [volume] (0 to 1). */
data class VolumeChangedEvent(val volume: Float) : Event()
