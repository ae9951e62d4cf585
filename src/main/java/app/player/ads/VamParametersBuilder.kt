/*
 * Turns user, session and asset metadata into one VAMParameters object for the player's video ads
 * configuration. The constructor fixes the device context, the player name and the three profile
 * ids. buildVamParameters then fills each field, either copying an input or delegating to a
 * private resolver that maps playback type, asset subtype or privacy data to a string or null.
 * When dataProtection holds a GDPR entry, the US privacy string is suppressed and the GDPR flag
 * and consent string are set instead. resolvePlatform throws on an unknown platform name, so the
 * build fails rather than producing an unmapped value.
 */
package app.player.ads

import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.playback5.PlaybackSessionData
import app.player3.UserMetadata
import app.playback3.PrivacyRegulation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu.VAMParameters
import com.sky.core.player.sdk.common.ovp.PlaybackType
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import playback2.RalneTixProvider

@Instrumented
@Suppress("TooManyFunctions")
@SuppressWarnings("TooManyFunctions")
class VamParametersBuilder(
    private val deviceContext: DeviceContext,
    private val playerName: String,
    obfuscatedFreewheelProfileId: String,
    obfuscatedFreewheelPersonaId: String,
    obfuscatedmParticleProfileId: String,
) {

    /**
     * The persona and mParticle ids turn an empty string into null, so they reach VAMParameters as
     * null, whereas an empty profile id is passed on unchanged.
     */
    private val freewheelProfileId = obfuscatedFreewheelProfileId
    private val freewheelPersonaId = obfuscatedFreewheelPersonaId.ifEmpty { null }
    private val mParticleProfileId = obfuscatedmParticleProfileId.ifEmpty { null }

    /**
     * Segment lists are joined with "|", so [a, b] becomes "a|b" and an empty list becomes an
     * empty string. A missing mvpdHash falls back to the fixed "D2C" value, and a null bingeCount
     * stays null. channelName, playlistName and playlistClipPosition are filled by resolveAssetId,
     * resolveAdvertisingId and resolveAdvertisingLimit.
     */
    internal fun buildVamParameters(
        userMetadata: UserMetadata,
        sessionData: PlaybackSessionData,
        assetMetadata: VideoMetadata?,
        isPrefetch: Boolean,
        elteRoEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        vacVariant: RalneTixProvider?,
        selectedAudio: String?,
        selectedSubtitle: String?,
        territory: String?,
        isDoubleboxEnabled: Boolean,
    ) = VAMParameters(
        brand = userMetadata.brand,
        platform = resolvePlatform(deviceContext),
        streamType = sessionData.playbackType.type,
        streamSubType = resolveContentType(sessionData, assetMetadata),
        adCompatibilityEncodingProfile = sessionData.adCompatibilityEncodingProfile,
        adServerContentId = sessionData.adServerContentId,
        videoDurationInSeconds = resolveDuration(assetMetadata),
        playerWidthPixels = sessionData.playerDimensions.first,
        playerHeightPixels = sessionData.playerDimensions.second,
        mvpdHash = userMetadata.mvpdHash ?: "D2C",
        mParticleId = mParticleProfileId?.ifEmpty { null },
        appBrand = userMetadata.appBrand,
        obfuscatedFreewheelProfileId = freewheelProfileId,
        obfuscatedFreewheelPersonaId = freewheelPersonaId,
        coppaApplies = userMetadata.coppaApplies,
        deviceAdvertisingId = userMetadata.deviceAdvertisingId,
        deviceAdvertisingIdType = userMetadata.deviceAdvertisingIdType,
        deviceAdvertisingTrackingConsent = userMetadata.deviceAdvertisingTrackingConsent,
        httpUserAgent = deviceContext.userAgent,
        appBundleId = deviceContext.applicationBundleId,
        appName = deviceContext.applicationName,
        appVersion = deviceContext.applicationVersion,
        appBuild = deviceContext.applicationBuildId,
        playerVersion = deviceContext.playerVersion,
        sdkVersion = deviceContext.sdkVersion,
        playerName = playerName,
        sdkName = deviceContext.sdkName,
        cdnName = sessionData.cdnName,
        bingeCount = userMetadata.bingeCount?.toString(),
        isMiniPlayer = userMetadata.isMiniPlayer,
        accountSegment = userMetadata.accountSegment.joinToString(separator = "|"),
        contentSegment = userMetadata.contentSegment.joinToString(separator = "|"),
        personaSegment = userMetadata.personaSegment.joinToString(separator = "|"),
        channelName = resolveAssetId(sessionData, assetMetadata),
        playlistName = resolveAdvertisingId(userMetadata, sessionData, assetMetadata),
        playlistClipPosition = resolveAdvertisingLimit(userMetadata, sessionData, assetMetadata),
        locationLatitude = userMetadata.location?.latitude,
        locationLongitude = userMetadata.location?.longitude,
        variantId = vacVariant?.identifier,
        curator = userMetadata.fwCuratorId,
        isPrefetch = isPrefetch,
        elteRoEnabled = elteRoEnabled,
        isFrameAdsEnabled = isFrameAdsEnabled,
        brightlineEnabled = userMetadata.enableBrightline,
        usPrivacy = resolveUsPrivacy(userMetadata),
        gdprApplies = resolveGdprFlag(userMetadata),
        gdprConsentString = resolveGdprConsent(userMetadata),
        territory = territory,
        audioLanguage = selectedAudio,
        subtitleLanguage = selectedSubtitle,
        gpp = resolveGpp(userMetadata),
        gppSid = resolveGppSid(userMetadata),
        doubleBoxEnabled = isDoubleboxEnabled,
    )

    /**
     * Lowercases both sides with Locale.ROOT, so matching ignores case and the device locale, and
     * "FIRETV" and "firetv" both give "FIRETV". Any other name, including an empty one, throws
     * IllegalArgumentException and aborts buildVamParameters.
     */
    private fun resolvePlatform(deviceContext: DeviceContext): String {
        val locale = Locale.ROOT
        val platform = deviceContext.platformName.lowercase(locale)
        return when {
            platform == "FireTV".lowercase(locale) -> "FIRETV"
            platform == "AndroidTV".lowercase(locale) -> "ANDROIDTV"
            platform == "Android".lowercase(locale) -> "ANDROID"
            platform == "iOS".lowercase(locale) -> "IOS"
            platform == "tvOS".lowercase(locale) -> "TVOS"
            else -> throw IllegalArgumentException("${deviceContext.platformName} is not a valid platform")
        }
    }

    /**
     * This when is exhaustive over PlaybackType, so a new type forces a choice here. Standard
     * content passes the asset's subtype string through. A full event replay reports
     * "fullEventReplay" only when metadata exists and null otherwise, and a single live event
     * never sends a subtype.
     */
    private fun resolveContentType(sessionData: PlaybackSessionData, assetMetadata: VideoMetadata?) = when (sessionData.playbackType) {
        PlaybackType.Linear, PlaybackType.VOD, PlaybackType.VerticalClip, PlaybackType.Clip, PlaybackType.Preview, PlaybackType.Download ->
            assetMetadata?.subType?.subType

        PlaybackType.FullEventReplay -> assetMetadata?.let { "fullEventReplay" }

        PlaybackType.SingleLiveEvent -> null
    }

    /**
     * Only VodMetadata carries a usable duration, and inWholeSeconds truncates it, so 90500 ms
     * becomes 90. A VodMetadata with a null duration, a ProgrammeMetadata or no metadata at all
     * falls back to 600.
     */
    private fun resolveDuration(assetMetadata: VideoMetadata?): Long = when (assetMetadata) {
        is VodMetadata -> assetMetadata.durationInMilliseconds?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds
            ?: DEFAULT_DURATION_TO_USE_IF_PLAYBACK_TYPE_IS_LINEAR_OR_UNKNOWN
        is ProgrammeMetadata,
        null,
        -> DEFAULT_DURATION_TO_USE_IF_PLAYBACK_TYPE_IS_LINEAR_OR_UNKNOWN
    }.toLong()

    /**
     * Yields true or null and never false, so without a GDPR entry the field stays null.
     */
    private fun resolveGdprFlag(userMetadata: UserMetadata) = if (userMetadata.hasGdprConsent()) { // we only pass this flag in case we are using gdpr
        true
    } else {
        null
    }

    /**
     * Requires the GDPR entry to exist and then takes its consent string. A value of any other
     * type becomes null through the safe cast.
     */
    private fun resolveGdprConsent(userMetadata: UserMetadata): String? {
        val data = if (userMetadata.hasGdprConsent()) {
            userMetadata.dataProtection?.get(PrivacyRegulation.GDPR)?.get(PrivacyRegulation.PrivacyConsentKey.GDPRConsentStringKey) as? String
        } else {
            null
        }
        return data
    }

    /**
     * Supplies playlistClipPosition as the position in text form, so position 3 gives "3". A VOD
     * channel asset sends null, as does a user with no playlist.
     */
    private fun resolveAdvertisingLimit(
        userMetadata: UserMetadata,
        sessionData: PlaybackSessionData,
        assetMetadata: VideoMetadata?,
    ): String? = when {
        sessionData.playbackType == PlaybackType.VOD && assetMetadata?.subType == VideoMetadata.SubType.VodChannel -> {
            null
        }

        else -> {
            userMetadata.playlist?.positionInPlaylist?.toString()
        }
    }

    /**
     * Supplies playlistName with the same VOD channel exclusion as resolveAdvertisingLimit. Both
     * playlist fields are therefore suppressed together for VOD channels, or both taken from
     * userMetadata.playlist.
     */
    private fun resolveAdvertisingId(
        userMetadata: UserMetadata,
        sessionData: PlaybackSessionData,
        assetMetadata: VideoMetadata?,
    ): String? = when {
        sessionData.playbackType == PlaybackType.VOD && assetMetadata?.subType == VideoMetadata.SubType.VodChannel -> {
            null
        }

        else -> {
            userMetadata.playlist?.playlistIdentifier
        }
    }

    /**
     * Checks only that dataProtection holds a GDPR entry, not what that entry contains. The flag,
     * consent and US privacy resolvers all branch on it.
     */
    private fun UserMetadata.hasGdprConsent(): Boolean = this.dataProtection?.get(PrivacyRegulation.GDPR) != null

    /**
     * There are three cases. A GDPR entry gives null, and a missing US_PRIVACY entry gives null.
     * Otherwise the result is the entry's USPrivacyKey string, falling back to the fixed "1YYN"
     * when that key is missing or is not a String.
     */
    private fun resolveUsPrivacy(userMetadata: UserMetadata): String? {
        val data = if (userMetadata.hasGdprConsent()) {
            null
        } else if (userMetadata.dataProtection?.get(PrivacyRegulation.US_PRIVACY) == null) {
            null
        } else {
            userMetadata.dataProtection?.get(PrivacyRegulation.US_PRIVACY)
                ?.get(PrivacyRegulation.PrivacyConsentKey.USPrivacyKey) as? String ?: "1YYN"
        }
        return data
    }

    // GPP params
    private fun resolveGpp(userMetadata: UserMetadata): String? {
        // Unlike resolveUsPrivacy, the GPP string and its section id are read from the US_PRIVACY
        // entry even when a GDPR entry exists. Each is null when it is missing or is not a String.
        val data = userMetadata.dataProtection?.get(PrivacyRegulation.US_PRIVACY)
            ?.get(PrivacyRegulation.PrivacyConsentKey.GPP) as? String
        return data
    }

    private fun resolveGppSid(userMetadata: UserMetadata): String? {
        val data = userMetadata.dataProtection?.get(PrivacyRegulation.US_PRIVACY)
            ?.get(PrivacyRegulation.PrivacyConsentKey.GPP_SID) as? String
        return data
    }

    /**
     * Supplies channelName. Linear streams use the asset's channel name, VOD uses it only for
     * VodChannel assets, and every other playback type sends null.
     */
    private fun resolveAssetId(
        sessionData: PlaybackSessionData,
        assetMetadata: VideoMetadata?,
    ): String? = when (sessionData.playbackType) {
        PlaybackType.Linear -> {
            assetMetadata?.channelName
        }

        PlaybackType.VOD -> {
            if (assetMetadata?.subType == VideoMetadata.SubType.VodChannel) {
                assetMetadata.channelName
            } else {
                null
            }
        }

        PlaybackType.SingleLiveEvent,
        PlaybackType.VerticalClip,
        PlaybackType.Clip,
        PlaybackType.FullEventReplay,
        PlaybackType.Preview,
        PlaybackType.Download,
        -> {
            null
        }
    }

    companion object {
        // Content length in seconds when no duration is known
        private const val DEFAULT_DURATION_TO_USE_IF_PLAYBACK_TYPE_IS_LINEAR_OR_UNKNOWN: Long = 600
    }
}
