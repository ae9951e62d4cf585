/*
 * Holds user, device and targeting values as an immutable data class with no logic of its own.
 */
package app.player3

import android.location.Location
import app.playback3.PlaylistData
import app.playback3.PrivacyRegulation

/**
 * The first sixteen parameters have no defaults, so every caller must pass them, even nullable
 * ones like bingeCount or location; the rest default to false or null, and dataProtection values
 * are typed Any, so readers must cast them.
 */
data class UserMetadata(
    val brand: String,
    val coppaApplies: Boolean,
    val deviceAdvertisingId: String,
    val deviceAdvertisingIdType: String,
    val deviceAdvertisingTrackingConsent: Boolean,
    val bingeCount: Int?,
    val isMiniPlayer: Boolean,
    val accountSegment: List<String>,
    val contentSegment: List<String>,
    val personaSegment: List<String>,
    val playlist: PlaylistData?,
    val location: Location?,
    val siteSection: String?,
    val caid: String?,
    val fwVcid2: String?,
    val fwCuratorId: String?,
    val enableBrightline: Boolean = false,
    val fwObfuscatedId: String? = null,
    val mtBaseUrl: String? = null,
    val product: String? = null,
    val syndicator: String? = null,
    val geostation: String? = null,
    val mvpdHash: String? = null,
    val appBrand: String? = null,
    val dataProtection: Map<PrivacyRegulation, Map<PrivacyRegulation.PrivacyConsentKey, Any>>? = null,
    val callSign: String? = null
)
