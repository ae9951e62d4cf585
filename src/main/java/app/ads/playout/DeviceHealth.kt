/*
 * Snapshot of playback and device load values; either CPU load may be null.
 */
package app.ads.playout

data class DeviceHealth(
    val bandwidth: Long,
    val appCpuLoad: Float?,
    val systemCpuLoad: Float?,
    val memoryLoad: Float,
    val bufferHealth: Long,
    val playbackPosition: Long
)
