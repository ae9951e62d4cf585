package com.comcast.helio.subscription

/** A manifest parse took [parseDurationMs] milliseconds. */
data class ManifestParseEvent(val parseDurationMs: Long) : Event()
