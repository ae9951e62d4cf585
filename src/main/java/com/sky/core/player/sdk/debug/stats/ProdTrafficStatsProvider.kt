/*
 * Answers the TrafficStatsProvider byte counters straight from Android's TrafficStats. The first
 * two methods give device-wide received and sent totals. The last two give counts for this app's
 * own UID, which is looked up through Process.myUid() on every call.
 */
package com.sky.core.player.sdk.debug.stats

import android.net.TrafficStats
import android.os.Process
import app.network.stats.TrafficStatsProvider

/**
 * [TrafficStatsProvider] for production code.
 *
 * Simply delegates to the underlying [TrafficStats] methods.
 */
internal class ProdTrafficStatsProvider : TrafficStatsProvider {

    override fun getTotalRxBytes(): Long {
        return TrafficStats.getTotalRxBytes()
    }

    override fun getTotalTxBytes(): Long {
        return TrafficStats.getTotalTxBytes()
    }

    override fun getUidRxBytes(): Long {
        return TrafficStats.getUidRxBytes(Process.myUid())
    }

    override fun getUidTxBytes(): Long {
        return TrafficStats.getUidTxBytes(Process.myUid())
    }
}
