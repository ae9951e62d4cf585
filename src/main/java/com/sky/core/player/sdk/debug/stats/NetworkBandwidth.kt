/*
 * Turns byte counts over an elapsed time into rates by integer division, giving -1 when time is
 * not positive; 3000 over 2 gives 1500.
 */
package com.sky.core.player.sdk.debug.stats

internal data class NetworkBandwidth(
    private val rxBps: Long,
    private val txBps: Long,
    private val time: Long
) {
    val bandwidthBbps: Long
        get() = if (time > 0) (rxBps + txBps) / time else -1
    val downloadBandwidthRxBps: Long
        get() = if (time > 0) rxBps / time else -1
    val uploadBandwidthTxBps: Long
        get() = if (time > 0) txBps / time else -1
}
