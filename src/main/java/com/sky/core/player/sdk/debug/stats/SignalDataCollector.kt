/*
 * Builds a SignalData snapshot of the active network. collect reads the network's capabilities,
 * multiplies the reported Kbps bandwidths by 1024, and picks a 0–4 strength by transport type.
 * Wi-Fi strength comes from the connection RSSI through an injectable mapping. Cellular strength
 * comes from the telephony signal level on API 28 and up. Ethernet strength comes from how fast a
 * fixed host answers a reachability probe. With no active network, all three values are zero.
 */
package com.sky.core.player.sdk.debug.stats

import com.sky.core.player.sdk.util.activeNetworkCapabilities
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import java.io.IOException
import java.net.InetAddress

/**
 * The default Wi-Fi mapping asks WifiManager for one of MAX_SIGNAL_STRENGTH levels, so it returns
 * 0..4, the same scale as the other transports.
 */
@SuppressLint("MissingPermission")
internal class SignalDataCollector(
    context: Context,
    private val getWifiSignalStrength: (rssi: Int) -> Int =
        { rssi -> WifiManager.calculateSignalLevel(rssi, MAX_SIGNAL_STRENGTH) }
) : DataCollector<SignalData> {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val wifiManager: WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    override suspend fun collect(): SignalData {

        val networkCapabilities = connectivityManager.activeNetworkCapabilities()

        return if (networkCapabilities != null) {
            // The Long literal keeps the product in Long; for example, 10,000 Kbps becomes
            // 10,240,000.
            val downstreamBps = networkCapabilities.linkDownstreamBandwidthKbps * 1024L
            val upstreamBps = networkCapabilities.linkUpstreamBandwidthKbps * 1024L
            val signalStrength = getSignalStrength(networkCapabilities)

            SignalData(downstreamBps, upstreamBps, signalStrength)
        } else {
            SignalData(
                downstreamBps = 0,
                upstreamBps = 0,
                signalStrength = 0
            )
        }
    }

    override fun tag(): String {
        return TAG
    }

    private fun getSignalStrength(networkCapabilities: NetworkCapabilities): Int {
        // A SecurityException from any branch, including the ethernet probe, degrades to strength
        // 0 rather than failing collect.
        return try {
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    getWifiSignalStrength(wifiManager.connectionInfo.rssi)
                }

                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    getSignalStrengthMobile()
                }

                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    getSignalStrengthEthernet()
                }

                else -> {
                    SIGNAL_STRENGTH_NONE_OR_UNKNOWN
                }
            }
        } catch (exception: SecurityException) {
            SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        }
    }

    /**
     * Check the connection to the google.com servers - this will provide
     * us with the approx connection strengths.
     */
    private fun getSignalStrengthEthernet(): Int {

        // This is the elapsed milliseconds for the DNS lookup plus the probe, or TIMEOUT when the
        // host is unreachable or an IOException is thrown.
        val responseTime: Long = try {
            val currentTime = System.currentTimeMillis()
            val inet = InetAddress.getByName(HOST)
            val reachable = inet.isReachable(TIMEOUT.toInt())
            if (reachable.not()) TIMEOUT else System.currentTimeMillis().minus(currentTime)
        } catch (exception: IOException) {
            TIMEOUT
        }

        // The faster the response, the higher the strength
        ETHERNET_SIGNAL_MAPPING.forEachIndexed { index, upperBound ->
            if (responseTime <= upperBound) {
                // The first bound at or above the time sets the level. For example, 75 ms first
                // fits 100 at index 2, giving 4 − 2 = 2, and a 500 ms timeout fits index 4, giving
                // 0.
                return SIGNAL_STRENGTH_EXCELLENT - index
            }
        }

        // This is reached only when the measured time exceeds 500 ms, for example a slow lookup
        // followed by a successful probe.
        return SIGNAL_STRENGTH_NONE_OR_UNKNOWN
    }

    /**
     * Returns the level of the device’s current signal strength.
     * Higher values indicate better signal.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private fun getSignalStrengthMobile(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The signalStrength getter can return null, which is reported as 0.
            telephonyManager.signalStrength?.level ?: SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        } else {
            SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        }
    }

    companion object {

        internal const val TAG = "signal"

        const val HOST = "clients3.google.com"

        const val TIMEOUT: Long = 500

        /**
         * These are ascending response-time bounds in milliseconds, and a bound's index is
         * subtracted from SIGNAL_STRENGTH_EXCELLENT.
         */
        internal val ETHERNET_SIGNAL_MAPPING = intArrayOf(20, 50, 100, 200, 500)

        const val SIGNAL_STRENGTH_EXCELLENT = 4
        const val SIGNAL_STRENGTH_GOOD = 3
        const val SIGNAL_STRENGTH_MODERATE = 2
        const val SIGNAL_STRENGTH_POOR = 1
        const val SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0

        /**
         * This is a count of levels passed to calculateSignalLevel, not the highest level.
         */
        const val MAX_SIGNAL_STRENGTH = 5
    }
}
