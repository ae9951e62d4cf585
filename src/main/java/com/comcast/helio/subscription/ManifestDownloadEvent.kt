package com.comcast.helio.subscription

/** A manifest download took [downloadDurationMs] milliseconds. */
data class ManifestDownloadEvent(val downloadDurationMs: Long) : Event()
