/*
 * Snapshot of bandwidth, load, buffer and playback figures; both CPU loads may be null.
 */
package com.sky.core.player.addon.common.playout

public data class DeviceHealth(
    val bandwidth: Long,
    val appCpuLoad: Float?,
    val systemCpuLoad: Float?,
    val memoryLoad: Float,
    val bufferHealth: Long,
    val playbackPosition: Long,
)
