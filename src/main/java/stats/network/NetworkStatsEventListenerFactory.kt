/*
 * Hands each OkHttp call a new NetworkStatsEventListener, and every listener shares one statsCache
 * that is created together with the factory.
 */
package stats.network

import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.networkStats.NetworkStatsEventListener
import okhttp3.Call
import okhttp3.EventListener

class NetworkStatsEventListenerFactory(
    private val networkStatsHolder: () -> NetworkStats,
    private val enableLogging: Boolean
) : EventListener.Factory {

    private val statsCache = gm0.a_2()

    override fun create(call: Call): EventListener {
        return NetworkStatsEventListener(networkStatsHolder, statsCache, enableLogging)
    }
}
