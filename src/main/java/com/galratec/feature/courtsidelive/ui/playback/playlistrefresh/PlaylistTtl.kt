package com.galratec.feature.courtsidelive.ui.playback.playlistrefresh

import kotlin.time.Duration

/**
 * Returns this duration, or null when it is infinite, negative or zero.
 */
fun Duration.toTtlDuration(): Duration? =
  takeIf { ttl ->
    !(ttl.isInfinite() || ttl.isNegative() || ttl == Duration.ZERO)
  }
