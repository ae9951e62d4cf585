/*
 * Holds one CPU usage sample in percent, where appUsage is -1 if unavailable.
 */
package com.sky.core.player.sdk.debug.stats

internal data class CpuData(
    val deviceUsage: Float,
    val appUsage: Float
) : Data()
