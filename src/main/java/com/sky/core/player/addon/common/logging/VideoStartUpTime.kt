package com.sky.core.player.addon.common.logging

/**
 * Encapsulates the latencies associated with the playback start up process.
 */
data class VideoStartUpTime(
    val group: String,
    val duration: Long,
)
