package com.comcast.helio.subscription

/** The bandwidth meter's time-to-first-byte estimate changed to [ttfbUs] microseconds. */
data class EstimatedTtfbChangedEvent(val ttfbUs: Long) : Event()
