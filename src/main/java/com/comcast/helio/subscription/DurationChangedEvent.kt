package com.comcast.helio.subscription

/**
 * Event that holds 'durationMs' that could change in the lifetime of current asset.
 */
data class DurationChangedEvent(val durationMs: Long) : Event()
