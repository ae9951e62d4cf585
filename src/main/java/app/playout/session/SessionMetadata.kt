/*
 * Bundles per-session playback metadata, and remoteConfigData is the only value callers must
 * supply.
 */
package app.playout.session

import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.addon.common.session.PrefetchStage

/**
 * The three strings default to empty rather than null, yet accept null; the connection type and
 * megAnalytics pair default to null.
 */
data class SessionMetadata(
    val prefetchStage: PrefetchStage = PrefetchStage.NotApplicable,
    val remoteConfigData: RemoteConfigData,
    val audioCodec: String? = "",
    val trackingId: String? = "",
    val videoInitiate: String? = "",
    val analyticsCustomProperties: Map<AddonName, Map<String, Any>> = mapOf(),
    val initialConnection: ConnectionType? = null,
    val megAnalytics: Pair<String, String>? = null,
)
