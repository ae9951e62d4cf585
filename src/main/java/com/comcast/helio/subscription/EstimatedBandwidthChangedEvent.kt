package com.comcast.helio.subscription

/**
 * Event for estimated bandwidth
 */
data class EstimatedBandwidthChangedEvent(val elapsedMs: Int, val bytes: Long, val bandwidthBps: Long) : Event()
