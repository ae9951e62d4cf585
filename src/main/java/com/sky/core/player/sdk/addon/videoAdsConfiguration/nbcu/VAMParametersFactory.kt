/*
 * Builds a VAMParameters ad-request set for one playback by merging user metadata, the device
 * context, session data, optional asset metadata and per-call flags with the ids fixed at
 * construction. createFrom is the only non-private method; it opens userMetadata and deviceContext
 * as receivers so unqualified names resolve on them, and hands each derived field to a private
 * helper. The helpers choose values by playback type and the VodChannel subtype, and read consent
 * strings from the GDPR and US_PRIVACY scopes of the data protection map. All fields are
 * read-only, so calls need no set order.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.data.VACVariant
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.metadata.AssetMetadata.SubType.VodChannel
import com.sky.core.player.addon.common.metadata.LiveMetadata
import com.sky.core.player.addon.common.metadata.VodMetadata
import com.sky.core.player.addon.common.session.DataProtectionScope
import com.sky.core.player.addon.common.session.DataProtectionScope.DetailKey
import com.sky.core.player.addon.common.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.UserMetadata
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

internal class VAMParametersFactory(
    private val deviceContext: DeviceContext,
    private val playerName: String,
    private val obfuscatedFreewheelProfileId: String,
    private val obfuscatedFreewheelPersonaId: String,
    private val obfuscatedmParticleProfileId: String,
) {
    /**
     * Throws IllegalArgumentException, through derivePlatformName, when the device platform is not
     * one of the five supported names, so no parameters are built at all. Empty segment lists
     * yield empty strings, and a missing mvpd hash yields "D2C". An empty persona id or an empty
     * last constructor id becomes null, while the first constructor id is passed through even when
     * empty. Because vacVariant has a default but the parameters after it do not, omitting it
     * requires naming those later parameters.
     */
    fun createFrom(
        userMetadata: UserMetadata,
        sessionData: SessionData,
        assetMetadata: AssetMetadata?,
        isPrefetch: Boolean,
        elteRoEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        vacVariant: VACVariant? = null,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        isDoubleboxEnabled: Boolean,
    ): VAMParameters {
        return with(userMetadata) {
            with(deviceContext) {
                VAMParameters(
                    advertiserId = deviceAdvertisingId,
                    advertisingTrackingConsent = deviceAdvertisingTrackingConsent,
                    advertisingIdType = deviceAdvertisingIdType,
                    latitude = location?.latitude,
                    longitude = location?.longitude,
                    encodingProfile = sessionData.adCompatibilityEncodingProfile,
                    contentId = sessionData.adServerContentId,
                    cdnName = sessionData.cdnName,
                    streamType = sessionData.playbackType.type,
                    streamSubType = deriveStreamSubType(sessionData, assetMetadata),
                    coppa = coppaApplies,
                    usPrivacy = usPrivacyDataProtection(userMetadata),
                    gdprApplies = gdprApplies(userMetadata),
                    gdprConsentString = gdprConsentString(userMetadata),
                    gppString = usPrivacyGpp(userMetadata),
                    gppSidString = usPrivacyGppSid(userMetadata),

                    applicationBundleId = applicationBundleId,
                    applicationName = applicationName,
                    applicationVersion = applicationVersion,
                    applicationBuildId = applicationBuildId,
                    sdkName = sdkName,
                    sdkVersion = sdkVersion,
                    platformName = derivePlatformName(this),
                    playerName = playerName,
                    playerVersion = playerVersion,
                    userAgent = userAgent,
                    freeWheelScreenWidth = sessionData.playerDimensions.first,
                    freeWheelScreenHeight = sessionData.playerDimensions.second,
                    freeWheelProfileId = obfuscatedFreewheelProfileId,
                    freeWheelPersonaId = obfuscatedFreewheelPersonaId.takeIf { it.isNotEmpty() },
                    freeWheelCuratorId = fwCuratorId,

                    playlistName = getPlaylistName(userMetadata, sessionData, assetMetadata),
                    playlistClipPosition = getPlaylistClipPosition(userMetadata, sessionData, assetMetadata),

                    bingeCount = bingeCount?.toString(),
                    isMiniPlayer = isMiniPlayer,
                    channelName = deriveChannelName(sessionData, assetMetadata),
                    videoDuration = deriveVideoDuration(assetMetadata),
                    appBrand = userMetadata.appBrand,
                    brand = userMetadata.brand,
                    selectedAudioLanguage = selectedAudio,
                    selectedSubtitleLanguage = selectedSubtitle,

                    accountSegment = accountSegment.joinToString(separator = SEGMENT_SEPARATOR),
                    contentSegment = contentSegment.joinToString(separator = SEGMENT_SEPARATOR),
                    personaSegment = personaSegment.joinToString(separator = SEGMENT_SEPARATOR),
                    variantAdsServiceIdentifier = vacVariant?.identifier,
                    enableBrightLine = enableBrightline,
                    mvpd = mvpdHash ?: "D2C",
                    mParticleProfileId = obfuscatedmParticleProfileId.takeIf { it.isNotEmpty() },
                    territory = territory,
                    isPrefetchEnabled = isPrefetch,
                    isElteRoEnabled = elteRoEnabled,
                    isFrameAdUnitEnabled = isFrameAdsEnabled,
                    isDoubleBoxEnabled = isDoubleboxEnabled,
                )
            }
        }
    }

    /**
     * Matches case-insensitively against the five platform constants and returns an upper-case
     * token: "firetv", "FireTV" and "FIRETV" all give "FIRETV". Any other value, such as "Roku",
     * throws, which aborts createFrom.
     */
    private fun derivePlatformName(deviceContext: DeviceContext): String {
        return deviceContext.platformName.lowercase().let {
            when (it) {
                PLATFORM_FIRE_TV.lowercase() -> "FIRETV"
                PLATFORM_ANDROID_TV.lowercase() -> "ANDROIDTV"
                PLATFORM_ANDROID.lowercase() -> "ANDROID"
                PLATFORM_IOS.lowercase() -> "IOS"
                PLATFORM_TVOS.lowercase() -> "TVOS"
                else -> throw IllegalArgumentException("${deviceContext.platformName} is not a valid platform")
            }
        }
    }

    private fun getPlaylistName(
        userMetadata: UserMetadata,
        sessionData: SessionData,
        assetMetaData: AssetMetadata?,
    ): String? {
        // No playlist data is sent for VOD channel playback
        if (sessionData.playbackType == PlaybackType.VOD &&
            assetMetaData?.subType == VodChannel
        ) return null

        // Outside VOD channel playback this is the user's playlist identifier, or null when the
        // user has no playlist.
        return userMetadata.playlist?.playlistIdentifier
    }

    private fun deriveChannelName(
        sessionData: SessionData,
        assetMetadata: AssetMetadata?,
    ): String? {
        // The when lists every playback type with no else branch, so a new type fails to compile
        // here until a channel rule is chosen for it. Linear sends any channel name, VOD sends one
        // only for the VodChannel subtype, and all other types send none.
        return when (sessionData.playbackType) {
            PlaybackType.Linear -> {
                assetMetadata?.channelName
            }

            PlaybackType.VOD -> {
                assetMetadata?.channelName.takeIf {
                    assetMetadata?.subType == VodChannel
                }
            }

            PlaybackType.SingleLiveEvent,
            PlaybackType.VerticalClip,
            PlaybackType.Clip,
            PlaybackType.FullEventReplay,
            PlaybackType.Preview,
            PlaybackType.Download,
                -> null
        }
    }

    private fun getPlaylistClipPosition(
        userMetadata: UserMetadata,
        sessionData: SessionData,
        assetMetaData: AssetMetadata?,
    ): String? {
        // No playlist data is sent for VOD channel playback
        if (sessionData.playbackType == PlaybackType.VOD &&
            assetMetaData?.subType == VodChannel
        ) return null

        // Positions become decimal strings, so 3 is sent as "3"; the identifier and the position
        // are read separately, so either can be null on its own.
        return userMetadata.playlist?.positionInPlaylist?.toString()
    }

    /**
     * Returns whole seconds: a VOD duration of 125900 ms gives 125, since inWholeSeconds
     * truncates. VOD without a duration, live metadata and missing metadata all fall back to 600
     * seconds.
     */
    private fun deriveVideoDuration(assetMetadata: AssetMetadata?): Long = when (assetMetadata) {
        is VodMetadata -> {
            (assetMetadata.durationInMilliseconds?.milliseconds
                ?: DEFAULT_DURATION.seconds).inWholeSeconds
        }

        is LiveMetadata -> DEFAULT_DURATION_FOR_LIVE
        null -> DEFAULT_DURATION
    }

    /**
     * Most types send the asset subtype's own string, or null without metadata. Single live events
     * never send one. Full event replays send "fullEventReplay" whenever metadata exists, ignoring
     * its subtype.
     */
    private fun deriveStreamSubType(
        sessionData: SessionData,
        assetMetadata: AssetMetadata?,
    ): String? = when (sessionData.playbackType) {
        PlaybackType.Linear,
        PlaybackType.VOD,
        PlaybackType.VerticalClip,
        PlaybackType.Clip,
        PlaybackType.Preview,
        PlaybackType.Download,
            -> assetMetadata?.subType?.subType

        PlaybackType.SingleLiveEvent,
            -> null

        PlaybackType.FullEventReplay,
            -> if (assetMetadata != null) {
            STREAM_SUB_TYPE_FER
        } else {
            null
        }
    }

    private fun isGDPR(userMetadata: UserMetadata): Boolean {
        // Only the presence of a GDPR scope entry counts, so an entry without a consent string
        // still makes GDPR apply.
        return userMetadata.dataProtection?.get(DataProtectionScope.GDPR) != null
    }

    /**
     * Yields true or null, never false, so a non-GDPR user leaves this field null rather than
     * false.
     */
    private fun gdprApplies(userMetadata: UserMetadata): Boolean? = if (isGDPR(userMetadata)) {
        true
    } else {
        null
    }

    private fun gdprConsentString(userMetadata: UserMetadata): String? = if (
        isGDPR(userMetadata)
    ) {
        // A consent value that is not a String gives null here even though gdprApplies reports
        // true.
        userMetadata.dataProtection?.get(DataProtectionScope.GDPR)
            ?.get(DetailKey.GDPRConsentStringKey) as? String
    } else {
        null
    }

    private fun usPrivacyDataProtection(userMetadata: UserMetadata): String? {
        // GDPR takes precedence: with a GDPR entry no US privacy string is produced, whatever the
        // US_PRIVACY scope holds. Without a US_PRIVACY entry the result is null; with one but no
        // String under USPrivacyKey, DEFAULT_US_PRIVACY is used.
        return if (isGDPR(userMetadata)) {
            null
        } else {
            val data = userMetadata.dataProtection?.get(DataProtectionScope.US_PRIVACY)
                ?: return null

            return (data[DetailKey.USPrivacyKey] as? String)
                ?: DEFAULT_US_PRIVACY
        }
    }

    private fun usPrivacyGpp(userMetadata: UserMetadata): String? {
        // Unlike usPrivacyDataProtection, GPP is read even when GDPR applies; a missing scope or a
        // non-String value gives null.
        val data = userMetadata.dataProtection?.get(DataProtectionScope.US_PRIVACY)
        return data?.get(DetailKey.GPP) as? String
    }

    private fun usPrivacyGppSid(userMetadata: UserMetadata): String? {
        // Same lookup as usPrivacyGpp, under the GPP_SID key.
        val data = userMetadata.dataProtection?.get(DataProtectionScope.US_PRIVACY)
        return data?.get(DetailKey.GPP_SID) as? String
    }

    companion object {
        /**
         * Read as seconds in both branches of deriveVideoDuration that use it: once through
         * .seconds and once returned directly.
         */
        private const val DEFAULT_DURATION: Long = 600

        private const val DEFAULT_DURATION_FOR_LIVE: Long = 600

        private const val STREAM_SUB_TYPE_FER = "fullEventReplay"

        /**
         * Compared lowercased in derivePlatformName, so the casing here does not affect matching.
         */
        private const val PLATFORM_FIRE_TV = "FireTV"
        private const val PLATFORM_ANDROID = "Android"
        private const val PLATFORM_TVOS = "tvOS"
        private const val PLATFORM_IOS = "iOS"
        private const val PLATFORM_ANDROID_TV = "AndroidTV"

        private const val DEFAULT_US_PRIVACY = "1YYN"

        /**
         * Joins segment lists, so ["a", "b"] becomes "a|b".
         */
        private const val SEGMENT_SEPARATOR = "|"
    }
}
