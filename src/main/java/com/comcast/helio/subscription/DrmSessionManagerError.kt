package com.comcast.helio.subscription

/**
 * Event that holds the [HelioEventTime] and the exception of a DRM session manager error.
 */
data class DrmSessionManagerError(val eventTime: HelioEventTime?, val error: Exception?) : Event()
