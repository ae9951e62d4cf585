/*
 * Groups system, Java and native memory, and app sums the Java and native totals and used values.
 */
package com.sky.core.player.sdk.debug.stats

internal data class MemoryData(
    val system: MemoryInfo,
    val java: MemoryInfo,
    val native: MemoryInfo
) : Data() {

    val app: MemoryInfo

    init {
        val total = java.total + native.total
        val used = java.used + native.used
        app = MemoryInfo(total, used)
    }
}
