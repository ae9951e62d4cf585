/*
 * Holds a total/used pair and derives free space and percent used from it.
 */
package com.sky.core.player.sdk.debug.stats

internal data class MemoryInfo(
    val total: Long,
    val used: Long
) {
    val free: Long
        get() = total - used
    val percentage: Float
        get() = (100f * used / total)
}
