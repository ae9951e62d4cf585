/*
 * Bundles optional asset and user metadata, per-provider profile and persona identifiers, and
 * per-addon analytics custom properties for a session; each field defaults to null or an empty
 * map.
 */
package app.player3

import app.metadata.model.VideoMetadata
import com.sky.core.player.addon.common.session.AddonName
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

data class SessionMetadata(
    val assetMetadata: VideoMetadata? = null,
    val userMetadata: UserMetadata? = null,
    val obfuscatedProfileIds: Map<AnalyticsProvider, String> = mapOf(),
    val obfuscatedPersonaIds: Map<AdProvider, String> = mapOf(),
    internal val userInfo: Map<String, Any>? = null,
    val analyticsCustomProperties: Map<AddonName, Map<String, Any>?>? = null
)
