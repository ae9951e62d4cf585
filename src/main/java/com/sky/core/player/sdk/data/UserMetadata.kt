/*
 * Immutable value holder grouping user, device-advertising, audience segment, playlist and
 * location values; as a data class it gets value equality, hashCode, toString and copy.
 */
package com.sky.core.player.sdk.data

import android.location.Location
import com.sky.core.player.addon.common.session.DataProtectionScope
import com.sky.core.player.addon.common.session.PlaylistData

/**
 * The first sixteen parameters have no default and every caller must supply them; the last ten
 * default to false or null, so callers may omit them.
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
    val dataProtection:  Map<DataProtectionScope, Map<DataProtectionScope.DetailKey, Any>>? = null,
    val callSign: String? = null,
)
