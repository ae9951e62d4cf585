/*
 * Samples the active network's link bandwidth estimates and a signal level each time collect runs.
 * The level depends on the transport: Wi-Fi RSSI goes through a function that can be replaced in
 * the constructor, cellular uses the telephony signal strength, and Ethernet is judged by timing a
 * reachability check. No active network, a SecurityException or any other transport all yield 0.
 */
package app.network.stats

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.debug.VideoDebugListener
import com.sky.core.player.sdk.util.getActiveNetworkCapabilities

import java.io.IOException
import java.net.InetAddress

@SuppressLint("MissingPermission")
@Instrumented
class SignalStrengthCollector(
    context: Context,
    private val getWifiSignalStrength : (Int) -> Int = { WifiManager.calculateSignalLevel(it, 5) }
) : HealthCollector<SignalData>, VideoDebugListener {

    override fun key() = "signal"

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    override suspend fun collect(): SignalData {
        // With no active network, every field is 0.
        val networkCapabilities = connectivityManager.getActiveNetworkCapabilities()
            ?: return SignalData(0, 0, 0)

        return SignalData(
            downstreamBps = networkCapabilities.linkDownstreamBandwidthKbps * 1024L,
            upstreamBps = networkCapabilities.linkUpstreamBandwidthKbps * 1024L,
            signalStrength = getTransportLevel(networkCapabilities)
        )
    }

    private fun getTransportLevel(networkCapabilities: NetworkCapabilities): Int {
        try {
            // The transports are checked in this order, so a network with both Wi-Fi and cellular
            // transports reports the Wi-Fi level.
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> getWifiSignalStrength.invoke(wifiManager.connectionInfo.rssi)
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularLevel
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> measurePingLevel()
                else ->  0
            }
        } catch (e: SecurityException) {
            return 0
        }
    }

    // Maps the round-trip latency to a level from 4 (fastest) down to 0; an unreachable host counts as the timeout.
    private fun measurePingLevel(): Int {
        val timeoutMs = 500
        var latencyMs = timeoutMs.toLong()
        try {
            val start = System.currentTimeMillis()
            // Blocks the caller during the name lookup and for up to 500 ms more; the timer starts
            // before the lookup, so the lookup counts toward the latency.
            if (InetAddress.getByName("clients3.google.com").isReachable(timeoutMs)) {
                latencyMs = System.currentTimeMillis() - start
            }
        } catch (_: IOException) { }

        val latencyThresholds = intArrayOf(20, 50, 100, 200, 500)
        // The first threshold at or above the latency sets the level; for example, 75 ms matches
        // 100 at index 2, giving level 2, and a 500 ms timeout gives 0.
        val levelIndex = latencyThresholds.indexOfFirst { latencyMs <= it }
        if (levelIndex != -1) {
            return 4 - levelIndex
        }
        return 0
    }

    private val cellularLevel: Int
        get() {
            // The signalStrength getter needs API 28, so older releases and a null result report
            // 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signalStrength = telephonyManager.signalStrength
                if (signalStrength != null) {
                    return signalStrength.level
                }
            }

            return 0
        }
}
