package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.common.TextTrackFormatType

/**
 * Mutable options for one playback session. Most nullable fields use null for "not set", and the
 * private fields can be changed only through the setters below or through copy(). equals and
 * hashCode cover every constructor property, including the lambda tokenServiceCallback, so two
 * instances that differ only in callback identity are not equal.
 */
data class SessionOptions @JvmOverloads constructor(
    val overriddenManifestUrl: String? = null,
    var audioSpatialisationFormat: String? = null,
    var requiredDashFeatures: Set<DashFeature>? = null,
    var requiredHlsFeatures: Set<HlsFeature>? = null,
    private var adBlockRatio: Int? = null,
    private var adBlockPulseTimeoutInMilliseconds: Long? = null,
    private var isSsaiNativeHlsEnabled: Boolean = false,
    private var isSsaiNativeDashEnabled: Boolean = false,
    private var groupTagId: String? = null,
    private var iVODs: Set<IVOD>? = null,
    private var projectOxygen: ProjectOxygen? = null,
    private var isIVODMerged: Boolean = false,
    private var usesVespaHttpStack: Boolean? = null,
    override var initialBitrate: Int? = null,
    override var maxBitrate: Int? = null,
    override var audioChannelCountLimit: Int? = null,
    override var displayResolutionLimit: PlayerResolution? = null,
    override var streamResolutionLimit: PlayerResolution? = null,
    override var isVideoPreProcessingEnabled: Boolean = false,
    override var cdnLoadPolicyConfiguration: BasePlaybackOptions.CdnLoadPolicyConfiguration = BasePlaybackOptions.CdnLoadPolicyConfiguration.Disabled(
        strategy = BasePlaybackOptions.CdnSelectionStrategy.HeadRequest.Sequential(),
    ),
    override var hoistedParams: Set<String>? = null,
    override var cdn: String? = null,
    override var redirectCachingOverride: RedirectCachingOverride? = null,
    override var redirectCachePolicySkipCountOverride: Int? = null,
    override var isPlayerAdsEnabled: Boolean = false,
    override var vastServerUrl: String? = null,
    override var forceH265: Boolean? = null,
    override var jwtServerUrl: String? = null,
    override var failoverAvailableForLive: Boolean? = null,
    override var failoverAvailableForVod: Boolean? = null,
    override var failoverAvailableForTrickPlay: Boolean? = null,
    override var metadata: MutableMap<String, String> = mutableMapOf(),
    override var passiveMetadata: MutableMap<String, String> = mutableMapOf(),
    override var disableMidQualitySwitchCoolDown: Boolean = false,
    override var outputToTunnelModeEnabled: Boolean? = null,

    // Advertisement
    var isFrameAdsEnabled: Boolean = false,
    var isPrefetch: Boolean = false,
    var adData: AdData? = null,
    private var iVODConfig: IVODConfig? = null,
    private var iVODServiceRegion: VespaPlatform.VespaRegion? = null,
    private var externalViewabilityConfiguration: ExternalViewabilityConfiguration? = null,
    var isVariantCapable: Boolean? = null,

    // Playback
    private var autoPlay: Boolean = false,
    private var startMuted: Boolean = false,
    private var startingBitRate: Int? = null,
    private var preferredSubtitleFormatType: TextTrackFormatType? = null,
    private val originalManifestUrlQueryParams: MutableMap<String, String> = mutableMapOf(),
    private val ssaiModifiedManifestUrlQueryParams: MutableMap<String, String> = mutableMapOf(),
    private var bufferingLimitInMilliseconds: Long? = null,
    private var usesManifestManipulator: Boolean = false,
    private var advertisingStrategyOverride: AdvertisingStrategy? = null,
    private var parallelAudioTracks: Int = 0,

    // AddOn Configuration
    private val optedOutSdks: Set<AddonName> = mutableSetOf(),
    private var initialisingSdks: Set<AddonName> = mutableSetOf(),
    var isTimeToFinishViewLoggedInSeconds: Boolean? = null,
    var timeToFinishViewLoggingIntervalInSeconds: Long? = null,
    var isAdditionalMetadataReportingEnabled: Boolean = false,
    var audioChannelConfig: String? = null,

    // SSAI
    var ssaiVendorConfig: SsaiVendorConfig = SsaiVendorConfig.DEFAULT,

    override var tokenServiceCallback: (suspend (mediaUri: String?, drmToken: String?) -> String?)? = null,
    override var widevineTokenServiceUrl: String? = null,
    override var playreadyTokenServiceUrl: String? = null,
) : BaseSessionOptions() {

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    // Null clears the preference.
    override fun setPreferredSubtitleFormatType(preferredSubtitleFormatType: TextTrackFormatType?) {
        this.preferredSubtitleFormatType = preferredSubtitleFormatType
    }

    override fun setStartMuted(startMuted: Boolean) {
        this.startMuted = startMuted
    }

    // Null removes the override.
    override fun setAdvertisingStrategyOverride(advertisingStrategyOverride: AdvertisingStrategy?) {
        this.advertisingStrategyOverride = advertisingStrategyOverride
    }


    override fun setUsesManifestManipulator(usesManifestManipulator: Boolean) {
        this.usesManifestManipulator = usesManifestManipulator
    }


    /**
     * Returns a copy with the given opted-out SDKs and the given initialising SDKs.
     */
    fun updatedSdks(optedOutSdks: Set<AddonName>, initialisingSdks: Set<AddonName>): SessionOptions {
        // copy() sets only optedOutSdks here because initialisingSdks is then assigned on the
        // copy, so the receiver's sets stay as they were. The copy is shallow: metadata,
        // passiveMetadata and both manifest query-param maps are the same MutableMap instances as
        // in the original, so changing one session's maps changes the other's.
        return copy(
            optedOutSdks = optedOutSdks,
        ).apply {
            // Assigned after copy() rather than passed to it, with the same result; the new value
            // replaces the old set and is not merged with it. Passing empty sets clears both lists
            // on the copy.
            this.initialisingSdks = initialisingSdks
        }
    }

    // Null clears any earlier limit rather than keeping it.
    override fun setBufferingLimitInMilliseconds(bufferingLimitInMilliseconds: Long?) {
        this.bufferingLimitInMilliseconds = bufferingLimitInMilliseconds
    }

    // Null clears the starting bitrate. This field is separate from initialBitrate, and setting
    // one does not change the other.
    override fun setStartingBitRate(startingBitRate: Int?) {
        this.startingBitRate = startingBitRate
    }

    // Not an override, unlike the other setters. It stores the count as given; a negative value is
    // not rejected here.
    fun setParallelAudioTracks(parallelAudioTracks: Int) {
        this.parallelAudioTracks = parallelAudioTracks
    }
}
