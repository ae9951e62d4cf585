/*
 * Builds the analytics metadata for one playback flavour by wrapping a shared common adapter and
 * adding flavour-specific keys on top of its output. initialiseAddon creates the first Data, and
 * every later callback returns a new Data through copy rather than changing the old one. The
 * composite base class reads the nested common state with getCompositedMetadata and writes its
 * updated state back with compositeMetadata. The content and ad maps are built lazily from
 * commonData, the playback type, the playout response and the ad technology. Most error callbacks
 * add the asset name to the error metadata that the common adapter produced.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.RemoteConfigData
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.conviva.putAndDefaultToNA
import com.sky.core.player.sdk.addon.conviva.putUnlessNull
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.metadata.CompositingMetadataAdapter

/**
 * The two constructor strings are copied into every Data that initialiseAddon builds, so they stay
 * the same for the whole session.
 */
class ConvivaNowTvMetadataAdapter(
    private val commonMetadataAdapter: AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData>,
    private val drmDeviceId: String,
    private val obfuscatedFreewheelProfileId: String,
) : CompositingMetadataAdapter<ConvivaNowTvMetadataAdapter.Data, CommonConvivaMetadataAdapter.CommonData>(
    commonMetadataAdapter,
) {
    // Takes the common player error metadata and adds the asset name to its error metadata.
    private fun addNowTvErrorMetadata(
        data: Data,
        error: CommonPlayerError
    ) = data.copy(
        playerErrorMetadata = data.commonData.playerErrorMetadata?.let { playerErrorMetadata ->
            playerErrorMetadata.copy(
                errorMetadata = playerErrorMetadata.errorMetadata + mapOf(
                    NativeConvivaKeys.ASSET_NAME to data.assetName,
                ),
            )
        },
    )

    /**
     * Must run before any other callback, because it is the only place a Data is built from
     * nothing. It throws IllegalStateException when sessionOptions is null. Playout data, error
     * metadata and ad technology start as null until later callbacks fill them in.
     */
    override fun initialiseAddon(
        sessionItem: CommonSessionItem,
        sessionOptions: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage,
        remoteConfigData: RemoteConfigData
    ) = Data(
        commonData = commonMetadataAdapter.initialiseAddon(
            sessionItem = sessionItem,
            userMetadata = userMetadata,
            sessionOptions = sessionOptions,
            prefetchStage = prefetchStage,
            remoteConfigData = remoteConfigData,
        ),
        sessionOptions = sessionOptions ?: error("session options can't be null"),
        playoutResponseData = null,
        playerErrorMetadata = null,
        drmDeviceId = drmDeviceId,
        adTechnology = null,
        obfuscatedFreewheelProfileId = obfuscatedFreewheelProfileId,
    )

    /**
     * Immutable apart from assetMetadata, which is a var. Because the lazy maps are fields of each
     * instance, every copy made by the adapter computes them again. A value that is already cached
     * does not change if assetMetadata is reassigned on that same instance.
     */
    data class Data(
        val commonData: CommonConvivaMetadataAdapter.CommonData,
        override val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata? = null,
        private val drmDeviceId: String,
        private val obfuscatedFreewheelProfileId: String,
        val sessionOptions: CommonSessionOptions,
        val adTechnology: String? = null,
        val playoutResponseData: CommonPlayoutResponseData? = null,
        var assetMetadata: AssetMetadata? = null,
    ) : ConvivaMetadata {
        // Always an empty map for this flavour, whatever the common data holds.
        override val adConfigMetadata: Map<String, Any?> = emptyMap()

        // Starts from the common content map, then adds or overwrites keys specific to this
        // flavour.
        override val contentMetadata: Map<String, Any?> by lazy {
            assetMetadata
            val playoutMetadata = playoutResponseData?.session
            // The ad flag is true only when the playout session is SSAI-modified. It is false for
            // an original session and also before sessionDidStart has supplied any playout
            // response.
            val isSsaiContent = when (playoutMetadata) {
                is CommonPlayoutResponseData.Session.Original -> false
                is CommonPlayoutResponseData.Session.SSAIModified -> true
                null -> false
            }

            // Only the VodStb and LiveStb playback types report STB; every other type reports OTT.
            val source = when (playbackType) {
                CommonPlaybackType.VodStb, CommonPlaybackType.LiveStb -> "STB"
                else -> "OTT"
            }

            assetMetadata

            mutableMapOf<String, Any?>().apply {
                // Copied first so that any of the keys put below replace a common value stored
                // under the same key.
                putAll(commonData.contentMetadata)
                put(NativeConvivaKeys.ASSET_NAME, assetName)
                put("appversion", commonData.applicationVersion)
                put("deviceid", drmDeviceId)
                put("channelname", "UNKNOWN")
                // Stored as the text "true" or "false", not as a Boolean.
                put("adsmart", isSsaiContent.toString())
                put("source", source)
                put("assetEncInfo", commonData.encodingInfo)
                put("outofhome", "true")
                // The genre, season and episode getters return null in this code, and the
                // contentname value here is the literal null.
                putUnlessNull("contenttype", genre)
                putUnlessNull("eventid", identifier)
                putUnlessNull("season", seasonNumber?.toString())
                putUnlessNull("episode", episodeNumber?.toString())
                putUnlessNull("contentname", null)
            }
        }

        // Extra keys are added only when the common data carries adData; otherwise the result
        // equals the common ad map. toMap returns a read-only copy of the builder map.
        override val adMetadata: Map<String, Any?> by lazy {
            mutableMapOf<String, Any?>().apply {
                putAll(commonData.adMetadata)

                commonData.adData?.let { adData ->
                    putAndDefaultToNA(NativeConvivaKeys.AD_CREATIVE_ID, adData.creativeId)
                    // Both creative-id keys get the same creative id from the current adData.
                    putAndDefaultToNA(NativeConvivaKeys.FIRST_AD_CREATIVE_ID, adData.creativeId)
                    putUnlessNull("csid", commonData.userMetadata?.siteSection)
                    putUnlessNull("contentname", assetName)
                    putUnlessNull("vcid", obfuscatedFreewheelProfileId)

                    // If the ad technology string contains RALNETIX, the bootstrap URL taken
                    // from the common ad metadata is dropped. A null adTechnology counts as an
                    // empty string and never matches.
                    if (adTechnology.orEmpty().contains("RALNETIX")) {
                        remove("bootstrapurl")
                    }
                }
            }.toMap()
        }

        // The prefix is chosen by playback type. The id part uses contentId and falls back to
        // identifier, except for Linear and LiveStb, which use serviceKey first. For example,
        // Preview with contentId "abc" starts with "TRAILER-abc-". The when has no else branch, so
        // a new playback type will not compile until it gets a branch here.
        val assetName: String by lazy {
            assetMetadata
            val nameSuffix: String? = null
            when (playbackType) {
                CommonPlaybackType.Preview -> "TRAILER-${commonData.contentId ?: identifier}-${seriesMetadata}$nameSuffix"
                CommonPlaybackType.Clip,
                CommonPlaybackType.Download,
                CommonPlaybackType.Vod,
                CommonPlaybackType.VodStb,
                -> "${commonData.contentId ?: identifier}-${seriesMetadata}$nameSuffix"

                CommonPlaybackType.FullEventReplay -> "FER-${commonData.contentId ?: identifier}-${nameSuffix}"
                CommonPlaybackType.SingleLiveEvent -> "SLE-${commonData.contentId ?: identifier}-${nameSuffix}"
                CommonPlaybackType.Linear,
                CommonPlaybackType.LiveStb,
                -> "Live-${commonData.serviceKey ?: identifier}-$nameSuffix"
            }
        }
        // Always the empty string, so the series part adds nothing to the asset name.
        private val seriesMetadata: String by lazy {
            assetMetadata
            ""
        }

        // Read from commonData on every access, so it follows the common data held by this copy.
        private val identifier: String?
            get() = commonData.identifier

        // Returns null whatever the common asset metadata holds.
        private val genre: String?
            get() {
                commonData.assetMetadata
                return null
            }

        private val seasonNumber: Int?
            get() {
                commonData.assetMetadata
                return null
            }

        private val episodeNumber: Int?
            get() {
                commonData.assetMetadata
                return null
            }

        // This override and the ones below forward to commonData, so they report the common
        // adapter's values for this copy.
        override val adaptiveTrackSelectionMetadata: Map<String, Any?>
            get() = commonData.adaptiveTrackSelectionMetadata

        override val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata?
            get() = commonData.addonErrorMetadata

        override val currentBitrateKbps: Int
            get() = commonData.currentBitrateKbps

        override val deviceHealthMetadata: Map<String, Any?>?
            get() = commonData.deviceHealthMetadata

        override val droppedFrames: Int
            get() = commonData.droppedFrames

        override val durationChangedMetadata: Map<String, Any?>
            get() = commonData.durationChangedMetadata

        override val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any?>>?
            get() = commonData.externalDisplayEventMetadata

        override val playHeadTime: Long
            get() = commonData.playHeadTime

        override val playbackMetrics: Map<String, Any?>
            get() = commonData.playbackMetrics

        override val playbackType: CommonPlaybackType
            get() = commonData.playbackType

        override val playerInfo: Map<String, Any?>
            get() = commonData.playerInfo

        override val renderedFrameRateFps: Int
            get() = commonData.renderedFrameRateFps
    }

    /**
     * Adds the asset name to the common error metadata. When the common adapter has recorded no
     * error metadata, the result stays null.
     */
    override fun nativePlayerDidError(metadata: Data, error: CommonPlayerError): Data =
        addNowTvErrorMetadata(metadata, error)

    /**
     * Together with compositeMetadata, this lets the base class run the common adapter on the
     * nested state and store its result again.
     */
    override fun getCompositedMetadata(metadata: Data): CommonConvivaMetadataAdapter.CommonData =
        metadata.commonData

    /**
     * Replaces only the nested common data and keeps every flavour-specific field.
     */
    override fun compositeMetadata(
        metadata: Data,
        state: CommonConvivaMetadataAdapter.CommonData
    ): Data = metadata.copy(commonData = state)

    /**
     * Unlike the other error callbacks, this takes the common error metadata as it is, without
     * adding the asset name.
     */
    override fun onAdError(
        metadata: Data,
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData,
    ): Data = metadata.copy(playerErrorMetadata = metadata.commonData.playerErrorMetadata)

    /**
     * Handled like a player error: the asset name is added to the common error metadata.
     */
    override fun onCdnSwitched(metadata: Data, failoverUrl: String, failoverCdn: String, error: CommonPlayerError): Data =
        addNowTvErrorMetadata(metadata, error)

    /**
     * After this copy, the content map can see the playout session, which sets the ad flag, and
     * also sees the new asset metadata.
     */
    override fun sessionDidStart(
        metadata: Data,
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?
    ) = metadata.copy(
        playoutResponseData = playoutResponseData,
        assetMetadata = assetMetadata,
    )

    /**
     * Same error handling as nativePlayerDidError.
     */
    override fun sessionWillRetry(metadata: Data, error: CommonPlayerError): Data =
        addNowTvErrorMetadata(metadata, error)

    /**
     * Stores the asset metadata early. sessionDidStart may replace it later.
     */
    override fun sessionWillStart(metadata: Data, assetMetadata: AssetMetadata?) =
        metadata.copy(assetMetadata = assetMetadata)

    /**
     * None maps to "NA", and automatic or manual CSAI maps to "CSAI". Any other strategy leaves
     * adTechnology null.
     */
    override fun updateAdvertisingConfiguration(
        metadata: Data,
        strategy: AdvertisingStrategy,
        ssaiConfiguration: SSAIConfiguration?,
    ) = metadata.copy(
        adTechnology = when (strategy) {
            AdvertisingStrategy.None -> "NA"
            AdvertisingStrategy.AutomaticCSAI,
            AdvertisingStrategy.ManualCSAI,
            -> "CSAI"

            else -> null
        },
    )

    /**
     * Changes only the prefetch stage inside the common data and keeps all other common fields.
     */
    override fun updatePrefetchStage(metadata: Data, prefetchStage: PrefetchStage) =
        metadata.copy(commonData = metadata.commonData.copy(prefetchStage = prefetchStage))
}
