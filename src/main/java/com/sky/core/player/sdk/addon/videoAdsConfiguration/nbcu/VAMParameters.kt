package com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Collection of parameters for the VAM ad request.
 */
@Suppress("ktlint:standard:max-line-length")
@Serializable
data class VAMParameters(
    val brand: String, // The top level abbr. of the brand
    val platform: String,
    // Stream Info
    val streamType: String,
    val streamSubType: String?,
    val adCompatibilityEncodingProfile: String?,
    val adServerContentId: String?, // The UID used to identify the asset
    val videoDurationInSeconds: Long,
    val playerWidthPixels: Int, // the width, in pixels, of where the player is visually anchored
    val playerHeightPixels: Int, // the height, in pixels, of where the player is visually anchored
    // User Info
    val mvpdHash: String,
    val mParticleId: String?,
    // Device info
    val appBrand: String?,
    val obfuscatedFreewheelProfileId: String,
    val obfuscatedFreewheelPersonaId: String?,
    val coppaApplies: Boolean,
    val deviceAdvertisingId: String, // The device's advertising ID
    val deviceAdvertisingIdType: String, // The device's advertising ID Type
    val deviceAdvertisingTrackingConsent: Boolean, // A bool indicating of the advertising tracking consent has been opted for
    val httpUserAgent: String,
    val appBundleId: String, // The apps bundle id
    val appName: String, // The apps name
    val appVersion: String,
    val appBuild: String,
    val sdkName: String,
    val sdkVersion: String,
    val playerName: String,
    val playerVersion: String,
    val cdnName: String,
    @SerialName("bc")
    val bingeCount: String? = null, // User binge value
    val isMiniPlayer: Boolean, // Boolean indicating if the video is playing in the mini player
    val accountSegment: String, // Freewheel Session Segments.
    val contentSegment: String, // Freewheel Session Segments.
    val personaSegment: String, // Freewheel Session Segments.
    val channelName: String?,
    val playlistName: String?,
    val playlistClipPosition: String?,
    val locationLatitude: Double? = null,
    val locationLongitude: Double? = null,
    val locationPostalCode: String? = null,
    val variantId: String? = null,
    val curator: String? = null,
    val isPrefetch: Boolean,
    @SerialName("slePreRoll")
    val elteRoEnabled: Boolean,
    @SerialName("frameAdsEnabled")
    val isFrameAdsEnabled: Boolean, // Frame Ads flag
    val brightlineEnabled: Boolean,
    @SerialName("fwAtts")
    val appleAppTrackingTransparencyStatus: String? = null, // Apple App Tracking Transparency status
    val usPrivacy: String? = null, // US Privacy string
    val gdprApplies: Boolean? = null, // GDPR Flag
    val gdprConsentString: String? = null, // GDPR String
    val territory: String? = null, // territory code
    val audioLanguage: String? = null,
    val subtitleLanguage: String? = null,
    // GPP
    val gpp: String? = null,
    val gppSid: String? = null,
    val doubleBoxEnabled: Boolean = true
)
