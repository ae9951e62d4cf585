/*
 * Pairs received and sent byte counts and sums them into a total.
 */
package com.sky.core.player.sdk.debug.stats

internal data class NetworkStatsData(
    val receivedInBytes: Long,
    val sentInBytes: Long
) : Data() {
    val totalInBytes: Long
        get() = receivedInBytes + sentInBytes
}
