package com.comcast.helio.subscription

/** DRM keys were loaded for the current media. */
data class DrmKeysLoadedEvent(val eventTime: HelioEventTime?) : Event()
