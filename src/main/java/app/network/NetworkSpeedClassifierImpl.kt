/*
 * Sorts downstream bandwidth in kbps into buckets using strict thresholds, tried from highest to
 * lowest.
 */
package app.network

import connectivity.ConnectionState.Connected.ConnectionSpeed
import networkstate.NetworkCapabilitiesState

class NetworkSpeedClassifierImpl : NetworkSpeedClassifier {
    /**
     * mapOf keeps insertion order, so the entries are tried as 5000, 500, 150; another order would
     * let 6000 match 150 first.
     */
    private val speedThresholds = mapOf(
        5_000 to ConnectionSpeed.Fast,
        500 to ConnectionSpeed.Slow,
        150 to ConnectionSpeed.VerySlow,
    )

    override fun classify(networkCapabilitiesState: NetworkCapabilitiesState): ConnectionSpeed {
        val downstreamBandwidthKbps = networkCapabilitiesState.downstreamBandwidthKbps
        // Example: 600 gives Slow, and 150 or less gives Limited.
        return speedThresholds.entries.firstOrNull { downstreamBandwidthKbps > it.key }?.value
            ?: ConnectionSpeed.Limited
    }
}
