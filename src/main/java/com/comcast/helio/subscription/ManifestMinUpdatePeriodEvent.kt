package com.comcast.helio.subscription

/** A live manifest announced its minimum update period, in milliseconds. */
data class ManifestMinUpdatePeriodEvent(val minimumUpdatePeriod: Long) : Event()
