/*
 * Builds the metadata maps sent to Conviva by wrapping a common adapter's CommonData in an
 * immutable Data snapshot and adding app, user, asset and ad fields on top. Each lifecycle
 * callback returns a new Data through copy, so every snapshot builds its ad, content and track
 * maps lazily, once, on first read. initialiseAddon must run first, since it creates the Data that
 * every later callback receives. The common state is read and written through
 * getCompositedMetadata and compositeMetadata. Error callbacks copy error metadata out of the
 * wrapped CommonData instead of reading their error arguments.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.data.track.CommonTrackMetadata
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.RemoteConfigData
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata.AddonErrorMetadata
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata.PlayerErrorMetadata
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.conviva.metadata.adapters.CommonConvivaMetadataAdapter.CommonData
import com.sky.core.player.sdk.addon.conviva.putUnlessNull
import com.sky.core.player.sdk.addon.conviva.putAndDefaultToNA
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.metadata.CompositingMetadataAdapter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * This is a high level wrapper for [CommonConvivaMetadataAdapter.CommonData] (ie our common metadata) that produces
 * Conviva One-App friendly metadata maps. It injects additional metadata as needed to align with
 * downstream schema expectations.
 */
class ConvivaOneAppMetadataAdapter(
    val commonMetadataAdapter: AddonMetadataAdapter<CommonData>,
    private val obfuscatedMParticleProfileId: String,
    private val playerMetadata: PlayerMetadata?,
    private val playerName: String?,
) : CompositingMetadataAdapter<CommonData, CommonSessionOptions, CommonSessionItem, ConvivaOneAppMetadataAdapter.Data>(commonMetadataAdapter) {

    // region CompositingMetadataAdapter

    override fun getCompositedMetadata(metadata: Data): CommonData = metadata.commonData

    /**
     * Swapping in new CommonData yields a fresh Data instance, so its lazy maps are rebuilt from
     * the new state rather than reused from the old snapshot.
     */
    override fun compositeMetadata(metadata: Data, state: CommonData): Data = metadata.copy(commonData = state)

    // endregion

    // region AddonMetadataAdapter

    data class Data(
        override val playerErrorMetadata: PlayerErrorMetadata? = null,
        override val addonErrorMetadata: AddonErrorMetadata? = null,
        override val adConfigMetadata: Map<String, Any> = emptyMap(),
        internal val commonData: CommonData,
        private val obfuscatedMParticleProfileId: String,
        private val playerName: String? = null,
        private val sessionOptions: CommonSessionOptions,
        private val playoutResponseData: CommonPlayoutResponseData? = null,
        private var assetMetadata: AssetMetadata? = null,
        private val playerMetadata: PlayerMetadata?,
        internal val firstSetAudioTrack: CommonTrackMetadata? = null,
        internal val firstSetSubtitleTrack: CommonTrackMetadata? = null,
    ) : ConvivaMetadata {
        // Built once per Data instance. The result is made read-only with toMap, so callers cannot
        // change the cached map.
        override val adMetadata by lazy {
            mutableMapOf<String, Any>().apply {
                putAll(commonData.adMetadata)
                // If either the ad or the ad break is missing, the map is only a copy of the
                // common ad metadata. Checking adData for null also lets the later lines read
                // adData.convivaAdInsights without a safe call.
                if (commonData.adData != null && commonData.adBreak != null) {

                    put("appSessionId", obfuscatedMParticleProfileId)
                    put("version", commonData.applicationVersion)

                    put(
                        "mutedVideoStart",
                        sessionOptions.startMuted.toString()
                    )
                    // This reads isFromBackground from commonData.assetMetadata, while
                    // episodeTitle and show below read the assetMetadata held by this Data, which
                    // is set by sessionWillStart and sessionDidStart.
                    putAndDefaultToNA(
                        "isFromBackground",
                        commonData.assetMetadata?.isFromBackground?.toString()
                    )
                    put("videoId", commonData.identifier)
                    putAndDefaultToNA(
                        NativeConvivaKeys.AD_CREATIVE_ID,
                        commonData.adData.convivaAdInsights?.creativeId
                    )
                    // The first-creative key takes the same creativeId as the current-creative
                    // key, so both hold the same value for a given snapshot.
                    putAndDefaultToNA(
                        NativeConvivaKeys.FIRST_AD_CREATIVE_ID,
                        commonData.adData.convivaAdInsights?.creativeId
                    )
                    // The stitcher value is fixed for ads, even for linear playback, where
                    // stitchVendor in the content map gives "CTS".
                    putUnlessNull(NativeConvivaKeys.AD_STITCHER, "EMT")
                    putUnlessNull(
                        "mrmCreativeRenditionID",
                        commonData.adData.convivaAdInsights?.renditionId
                    )
                    putUnlessNull("brand", brand)
                    putUnlessNull("deviceId", deviceId)
                    putUnlessNull("episodeTitle", assetMetadata?.episodeTitle)
                    putUnlessNull("product", product)
                    putUnlessNull("show", show)
                    putUnlessNull("streamtype", commonData.streamType)
                    // These three keys are given a fixed literal value.
                    putAndDefaultToNA("c3.ad.type", "NA")
                    putAndDefaultToNA("resellerName", "NA")
                    putAndDefaultToNA("mrmSiteSectionID", "NA")
                    // thirdPartyTagProvider and the keys that follow come from the current ad's
                    // insights and huluCCR fields, passed through putAndDefaultToNA.
                    putAndDefaultToNA(
                        "thirdPartyTagProvider",
                        commonData.adData?.system
                    )
                    putAndDefaultToNA(
                        "mrmResellerID",
                        commonData.adData.convivaAdInsights?.adNetworkID
                    )
                    putAndDefaultToNA(
                        "c3.ad.advertiserName",
                        commonData.adData.convivaAdInsights?.advertiser
                    )
                    putAndDefaultToNA(
                        "creativeDuration",
                        commonData.adData.convivaAdInsights?.duration
                    )
                    putAndDefaultToNA(
                        "siteSection",
                        commonData.adData.convivaAdInsights?.sitesection
                    )
                    putAndDefaultToNA(
                        "siteSectionTag",
                        commonData.adData.convivaAdInsights?.csid
                    )
                    putAndDefaultToNA("mrmCampaignID",commonData.adData?.huluCCR?.campaignId)
                    putAndDefaultToNA("placementName",commonData.adData?.huluCCR?.placementName)
                    putAndDefaultToNA("mrmPlacementID",commonData.adData?.huluCCR?.placementId)
                }
            }.toMap()
        }

        // Built once per Data instance. The common content metadata goes in first, so any key put
        // below with the same name replaces the common value.
        override val contentMetadata by lazy {
            mutableMapOf<String, Any>().apply {
                putAll(commonData.contentMetadata)
                // The player name comes from the adapter's constructor and is only set when it was
                // given.
                putUnlessNull(NativeConvivaKeys.PLAYER_NAME, playerName)
                put("appSessionId", obfuscatedMParticleProfileId)
                put("appVersion", commonData.applicationBuildVersion)
                put("version", commonData.applicationVersion)
                // assetName wraps the identifier in brackets, e.g. identifier "abc123" becomes
                // "[abc123]".
                put(NativeConvivaKeys.ASSET_NAME, assetName)
                put(
                    "mutedVideoStart",
                    sessionOptions.startMuted.toString()
                )
                put("videoId", commonData.identifier)
                putUnlessNull("assetEncInfo", commonData.encodingInfo)
                putUnlessNull("brand", brand)
                putUnlessNull("deviceId", deviceId)
                // For linear playback, or when no duration is known, the value is -1. Otherwise it
                // is the millisecond duration, e.g. 5400000.
                putUnlessNull(NativeConvivaKeys.DURATION, assetDuration)
                // contentLength is the same duration as a string in seconds, e.g. "5400", or "-1"
                // for linear or unknown.
                putUnlessNull("contentLength", assetLength)
                putUnlessNull(
                    "episodeNumber",
                    assetMetadata?.episodeNumber
                )
                putUnlessNull("episodeTitle", assetMetadata?.episodeTitle)
                putUnlessNull("geostation", commonData.userMetadata?.geostation)
                putUnlessNull("playbackStartPosition", playbackStartPos?.toString())
                putUnlessNull("playerVendor", playerMetadata?.vendorPlayerName)
                putUnlessNull("playerVersion", playerMetadata?.vendorPlayerVersion)
                putUnlessNull("product", product)
                // Only the first account segment is reported. An empty or missing list gives null.
                putUnlessNull(
                    "profile",
                    commonData.userMetadata?.accountSegment?.firstOrNull()
                )
                putUnlessNull("season", assetMetadata?.season)
                putUnlessNull("show", show)
                putUnlessNull("streamProtocol", "HLS")
                putUnlessNull("syndicator", commonData.userMetadata?.syndicator)
                putUnlessNull("tmsShowID", assetMetadata?.tmsShowId)
                putUnlessNull("streamtype", commonData.streamType)
                // This content-level language comes from the asset metadata. The audio track's
                // language goes into the separate trackMetadata map under the same key name.
                putUnlessNull("language", language)
                putUnlessNull("channel", assetMetadata?.channel)
                putUnlessNull("genre", assetMetadata?.genre)
                putUnlessNull("sport", assetMetadata?.sport)
                putUnlessNull("league", assetMetadata?.league)
                putUnlessNull("stitchType", "SERVER")
                putUnlessNull("stitchVendor", stitchVendor)
                putUnlessNull("rating", playoutResponseData?.rating)
                putUnlessNull("prefetched", sessionOptions.isAutoStart.toString())
                putUnlessNull("mvpd", assetMetadata?.mvpd)
                putUnlessNull("entitlement", assetMetadata?.entitlement)
                putUnlessNull(
                    "isFromBackground",
                    assetMetadata?.isFromBackground
                )
                putUnlessNull(
                    "videoInitialized",
                    assetMetadata?.videoInitialized
                )
                putUnlessNull("eventType", assetMetadata?.eventType)
                putUnlessNull("publicationDate", airDate)
            }
        }

        // Holds only the first audio and subtitle tracks ever set, as kept by the track callbacks
        // below. A key is left out while its track is still unset.
        override val trackMetadata: Map<String, Any> by lazy {
            buildMap {
                if (firstSetAudioTrack != null) {
                    put("language", firstSetAudioTrack.language)
                }
                if (firstSetSubtitleTrack != null) {
                    put("ccLanguage", firstSetSubtitleTrack.language)
                }
            }
        }

        // These properties delegate through property references to the current commonData, so each
        // read returns that snapshot's live value and nothing is copied into Data.
        override val adaptiveTrackSelectionMetadata by commonData::adaptiveTrackSelectionMetadata

        override val currentBitrateKbps by commonData::currentBitrateKbps

        override val deviceHealthMetadata by commonData::deviceHealthMetadata

        override val droppedFrames by commonData::droppedFrames

        override val durationChangedMetadata by commonData::durationChangedMetadata

        override val externalDisplayEventMetadata by commonData::externalDisplayEventMetadata

        override val playHeadTime by commonData::playHeadTime

        override val playbackMetrics by commonData::playbackMetrics

        override val playbackType by commonData::playbackType

        override val playerInfo by commonData::playerInfo

        override val renderedFrameRateFps by commonData::renderedFrameRateFps

        // region Convenience private vals derived from the session data

        private val airDate get() = commonData.assetMetadata?.airDate

        // -1 for linear content or when the duration is unknown
        private val assetDuration get() = if (commonData.playbackType.isLinear) -1L else commonData.assetDurationInMillis ?: -1L

        // Mirrors assetDuration but in seconds as a string, with "-1" for linear playback or an
        // unknown duration.
        private val assetLength get() = if (commonData.playbackType.isLinear) "-1" else commonData.assetDurationInSeconds?.toString() ?: "-1"

        private val assetName get() = "[${commonData.identifier}]"

        // A blank brand made only of spaces becomes null through takeIfNotBlank, so it is treated
        // as absent.
        private val brand get() = commonData.userMetadata?.brand?.takeIfNotBlank()

        private val deviceId get() = commonData.userMetadata?.deviceAdvertisingId

        private val language get() = assetMetadata?.language
        //playback start position in milliseconds
        private val playbackStartPos: Long? get() = (
            if (commonData.playbackType.isLinear) 0L
            else sessionOptions.startPositionInMilliseconds ?: playoutResponseData?.bookmark?.positionMS ?: 0L
        ).toDuration(DurationUnit.MILLISECONDS).inWholeMilliseconds

        private val product get() = commonData.userMetadata?.product

        private val show get() = assetMetadata?.show

        // Chosen per playback type: "CTS" for linear, "EMT" for everything else.
        private val stitchVendor get() = if (commonData.playbackType.isLinear) "CTS" else "EMT"

        // endregion
    }

    /**
     * The wrapped adapter is initialised first, because named arguments are evaluated in the order
     * written. A null sessionOptions then throws IllegalStateException from checkNotNull, after
     * that call has already run.
     */
    override fun initialiseAddon(
        sessionItem: CommonSessionItem,
        sessionOptions: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage,
        remoteConfigData: RemoteConfigData
    ): Data =
        Data(
            commonData = commonMetadataAdapter.initialiseAddon(
                sessionItem,
                sessionOptions,
                userMetadata,
                prefetchStage,
                remoteConfigData
            ),
            obfuscatedMParticleProfileId = obfuscatedMParticleProfileId,
            playerName = playerName,
            sessionOptions = checkNotNull(sessionOptions) { "session options can't be null" },
            playerMetadata = playerMetadata,
        )

    /**
     * The error argument is not read. playerErrorMetadata is taken from the commonData already
     * held in the passed metadata. onAdError, onCdnSwitched and sessionWillRetry follow the same
     * pattern.
     */
    override fun nativePlayerDidError(
        metadata: Data,
        error: CommonPlayerError
    ): Data = metadata.copy(
        playerErrorMetadata = metadata.commonData.playerErrorMetadata
    )

    /**
     * The first audio track wins. Later calls keep the stored track, e.g. setting English and then
     * French leaves English.
     */
    override fun nativePlayerDidSetAudioTrack(
        metadata: Data,
        audioTrack: CommonTrackMetadata
    ): Data = metadata.copy(
        firstSetAudioTrack = metadata.firstSetAudioTrack ?: audioTrack
    )

    /**
     * Same first-wins rule for subtitles. Because the argument may be null, a null first call
     * stores nothing, and a later non-null track can still fill the slot.
     */
    override fun nativePlayerDidSetTextTrack(
        metadata: Data,
        textTrack: CommonTrackMetadata?
    ): Data = metadata.copy(
        firstSetSubtitleTrack = metadata.firstSetSubtitleTrack ?: textTrack
    )

    override fun onAdError(
        metadata: Data,
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData
    ): Data = metadata.copy(
        playerErrorMetadata = metadata.commonData.playerErrorMetadata
    )

    /**
     * addonErrorMetadata is copied from commonData. The AddonError argument is not read.
     */
    override fun onAddonError(
        metadata: Data,
        error: AddonError
    ): Data = metadata.copy(
        addonErrorMetadata = metadata.commonData.addonErrorMetadata
    )

    override fun onCdnSwitched(
        metadata: Data,
        failoverUrl: String,
        failoverCdn: String,
        error: CommonPlayerError
    ): Data = metadata.copy(
        playerErrorMetadata = metadata.commonData.playerErrorMetadata
    )

    /**
     * Both fields are replaced. A null assetMetadata here overwrites any value stored earlier by
     * sessionWillStart.
     */
    override fun sessionDidStart(
        metadata: Data,
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?
    ): Data = metadata.copy(
        playoutResponseData = playoutResponseData,
        assetMetadata = assetMetadata
    )

    override fun sessionWillRetry(
        metadata: Data,
        error: CommonPlayerError
    ): Data = metadata.copy(
        playerErrorMetadata = metadata.commonData.playerErrorMetadata
    )

    /**
     * Stores the asset metadata early, so the content map built from this snapshot can already
     * include show, season and the other asset fields.
     */
    override fun sessionWillStart(
        metadata: Data,
        assetMetadata: AssetMetadata?
    ): Data = metadata.copy(
        assetMetadata = assetMetadata,
    )

    // endregion

    // region ImpliedExtensions

    private companion object {
        // Maps null, empty and whitespace-only strings to null and returns any other string
        // unchanged.
        fun String?.takeIfNotBlank(): String? = if (isNullOrBlank()) null else this
    }

    // endregion
}
