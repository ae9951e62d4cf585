/*
 * Builds the Conviva content, ad and error metadata for a playback session by wrapping the data
 * produced by a common Conviva adapter. `initialiseAddon` must run first, because it is the only
 * place that creates a `Data` and it requires session options. Each lifecycle callback after that
 * returns a new `Data` copy with one or more fields replaced, and the inner common data is swapped
 * through `compositeMetadata`. The lazy content and ad maps are derived from whatever that copy
 * holds. The error callbacks add the asset name, failed CDNs and an ads-failover reason on top of
 * the common player error metadata.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.SolvaRiaData
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.AddonLoadingError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.internal.exception.AddonException
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.playout.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.session.RemoteConfigData
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.conviva.hasVelnoDexBootstrapErrorCode
import com.sky.core.player.sdk.addon.conviva.putAndDefaultToNA
import com.sky.core.player.sdk.addon.conviva.putUnlessNull
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.metadata.CompositingMetadataAdapter

/**
 * Composites this adapter's `Data` around the common adapter's `CommonData`. The base class reads
 * that inner state through `getCompositedMetadata` and replaces it through `compositeMetadata`, so
 * every `Data` this adapter returns carries the latest common state alongside the fields set here.
 */
@Suppress("DataClassDefaultValues")
internal class ConvivaPeacockMetadataAdapter(
    private val commonMetadataAdapter: AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData>,
) : CompositingMetadataAdapter<ConvivaPeacockMetadataAdapter.Data, CommonConvivaMetadataAdapter.CommonData>(
    commonMetadataAdapter,
) {
    /**
     * Pairs the common data with values gathered from lifecycle callbacks. Every field is a `val`
     * and every update goes through `copy`, so each instance is an unchanging snapshot. The two
     * error fields default to null and are filled only by this adapter's error callbacks; most
     * other `ConvivaMetadata` members forward to `commonData`.
     */
    internal data class Data(
        val commonData: CommonConvivaMetadataAdapter.CommonData,

        override val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata? = null,
        override val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata? = null,
        override val adConfigMetadata: Map<String, Any> = emptyMap(),

        val sessionOptions: CommonSessionOptions,
        val adTechnology: String? = null,
        val playoutResponseData: CommonPlayoutResponseData? = null,
        val assetMetadata: AssetMetadata? = null,
        val vacResponse: VideoAdsConfigurationResponse? = null,
        val addonErrorAdsFailoverReason: String? = null,
    ) : ConvivaMetadata {
        /**
         * This value is read once, when the instance is built, while the getters below read
         * `commonData` on each access; because every update builds a new instance, both still
         * reflect the current common data.
         */
        override val adaptiveTrackSelectionMetadata = commonData.adaptiveTrackSelectionMetadata

        // Playback-type prefix followed by the service key or content id, falling back to the identifier.
        val assetName: String
            get() = when (commonData.playbackType) {
                // For example, a `Linear` playback with a null service key and the identifier
                // "abc" yields "LINEAR-abc".
                CommonPlaybackType.Linear,
                CommonPlaybackType.LiveStb,
                -> "LINEAR-${commonData.serviceKey ?: commonData.identifier}"

                CommonPlaybackType.SingleLiveEvent -> "SLE-${commonData.contentId ?: commonData.identifier}"
                CommonPlaybackType.FullEventReplay -> "FER-${commonData.contentId ?: commonData.identifier}"

                CommonPlaybackType.Clip,
                CommonPlaybackType.Download,
                CommonPlaybackType.Vod,
                CommonPlaybackType.VodStb,
                -> "VOD-${commonData.contentId ?: commonData.identifier}"

                CommonPlaybackType.Preview -> "TRAILER-${commonData.contentId ?: commonData.identifier}"
            }

        /**
         * Computed once per `Data` instance, on first access; a copy starts fresh and recomputes
         * from its own fields. Keys written after `putAll` override any same-named keys coming
         * from the common content metadata.
         */
        override val contentMetadata by lazy {
            buildMap {
                putAll(commonData.contentMetadata)
                put(NativeConvivaKeys.ASSET_NAME, assetName)
                put("appversion", commonData.applicationVersion)
                putUnlessNull("streamtype", commonData.streamType)
                put("contentname", contentName(playoutResponseData, assetMetadata))
                put("outofhome", "true")
                // Stored as the string "true" or "false" rather than a Boolean.
                put("didresumefrombookmark", didResumeFromBookmark(sessionOptions, playoutResponseData))
                putUnlessNull("assetencinfo", commonData.encodingInfo)
                putUnlessNull("videoexperience", assetMetadata?.videoExperience)
                // The key appears only once `sessionDidStart` has supplied a playout response;
                // `sanitiseAdTechTag` may still yield null, which also omits it.
                putUnlessNull(
                    "adtechnology",
                    playoutResponseData?.let {
                        sanitiseAdTechTag(it, adTechnology)
                    },
                )
                // Uses the content stream URL and falls back to the unknown codec and colour space
                // when the playout format is missing; the key is omitted when the URL is null or
                // blank.
                putUnlessNull(
                    "solvaria",
                    getSolvaRiaData(
                        commonData.contentStreamUrl,
                        commonData.playbackType,
                        playoutResponseData?.asset?.format?.vCodec ?: CommonPlayoutResponseData.VideoCodec.Unknown,
                        playoutResponseData?.asset?.format?.colorSpace
                            ?: CommonPlayoutResponseData.ColorSpace.Unknown,
                        sessionOptions.isInfiniteDvrWindow,
                    ),
                )
                // Omitted when the user metadata is null or has no segments.
                putUnlessNull("accountsegments", commonData.userMetadata?.accountSegments)
                putUnlessNull("tmsShowID", assetMetadata?.showId)
            }
        }

        override val adMetadata by lazy {
            buildMap {
                putAll(commonData.adMetadata)
                // Ad-specific keys are added only while both the ad and its break are known;
                // otherwise the map holds just the common ad metadata.
                if (commonData.adData != null && commonData.adBreak != null) {
                    // The same creative id is written under both the current and the first
                    // creative id keys.
                    putAndDefaultToNA(NativeConvivaKeys.AD_CREATIVE_ID, commonData.adData?.convivaAdInsights?.creativeId)

                    putAndDefaultToNA(
                        NativeConvivaKeys.FIRST_AD_CREATIVE_ID,
                        commonData.adData?.convivaAdInsights?.creativeId,
                    )
                    // The value is present only after `onVideoAdConfigurationReceived` has stored
                    // a VAC response containing a "csid" global parameter.
                    putUnlessNull("csid", vacResponse?.globalParameters?.get("csid"))
                    putUnlessNull("accountsegments", commonData.userMetadata?.accountSegments)
                    // `assetName` is never null, so this key is always written when the ad branch
                    // runs.
                    putUnlessNull("contentname", assetName)
                }
            }
        }

        /**
         * These getters read `commonData` on each call and add nothing of their own.
         */
        override val currentBitrateKbps: Int
            get() = commonData.currentBitrateKbps

        override val deviceHealthMetadata: Map<String, Any>?
            get() = commonData.deviceHealthMetadata

        override val droppedFrames: Int
            get() = commonData.droppedFrames

        override val durationChangedMetadata: Map<String, Any>
            get() = commonData.durationChangedMetadata

        override val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any>>?
            get() = commonData.externalDisplayEventMetadata

        override val playHeadTime: Long
            get() = commonData.playHeadTime

        override val playbackMetrics: Map<String, Any>
            get() = commonData.playbackMetrics

        override val playbackType: CommonPlaybackType
            get() = commonData.playbackType

        override val playerInfo: Map<String, Any>
            get() = commonData.playerInfo

        override val renderedFrameRateFps: Int
            get() = commonData.renderedFrameRateFps

        /**
         * Joins the segments with "|", so ["a", "b"] becomes "a|b"; an empty list yields null, so
         * the callers leave the key out.
         */
        private val UserMetadata.accountSegments: String?
            get() = accountSegment.takeIf { it.isNotEmpty() }?.joinToString("|")
    }

    /**
     * Delegates to the common adapter first, then wraps its result. It throws
     * `IllegalStateException` when session options are null, because `Data` needs them for the
     * bookmark and DVR-window values; every other `Data` field starts at its default.
     */
    override fun initialiseAddon(
        sessionItem: CommonSessionItem,
        sessionOptions: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage,
        remoteConfigData: RemoteConfigData,
    ): Data {
        val commonData = commonMetadataAdapter.initialiseAddon(
            sessionItem,
            sessionOptions,
            userMetadata,
            prefetchStage,
            remoteConfigData,
        )

        return Data(
            commonData = commonData,
            sessionOptions = sessionOptions ?: throw IllegalStateException("session options can't be null"),
        )
    }

    /**
     * Keeps all the fields this adapter owns and replaces only the inner common state.
     */
    @Suppress("LongMethod")
    override fun compositeMetadata(metadata: Data, state: CommonConvivaMetadataAdapter.CommonData): Data =
        metadata.copy(commonData = state)

    override fun getCompositedMetadata(metadata: ConvivaPeacockMetadataAdapter.Data): CommonConvivaMetadataAdapter.CommonData {
        return metadata.commonData
    }

    /**
     * Routes the new prefetch stage into the common data and rewraps it through
     * `compositeMetadata`.
     */
    override fun updatePrefetchStage(metadata: ConvivaPeacockMetadataAdapter.Data, prefetchStage: PrefetchStage): ConvivaPeacockMetadataAdapter.Data {
        return compositeMetadata(metadata, metadata.commonData.copy(prefetchStage = prefetchStage))
    }

    /**
     * Builds the extra error keys and merges them onto the common player error metadata; when the
     * common data has no player error metadata, the result is null. Because `Map.plus` lets the
     * right-hand map win, these keys replace same-named common keys.
     */
    private fun addPeacockErrorMetadata(metadata: Data, error: CommonPlayerError): Data {
        val playerErrorMetadata = buildMap {
            put(NativeConvivaKeys.ASSET_NAME, metadata.assetName)
            // The failover reason is added only when the SSAI stream URL changed and the error
            // carries the VelnoDex bootstrap code.
            if (isErrorVelnoDexAdsFailover(metadata.playoutResponseData, error)) {
                this["adsfailoverreason"] = "VELNODEX"
            }
        }

        // The result always starts from the common data's metadata, not from this instance's
        // `playerErrorMetadata`, so additions from earlier errors are rebuilt rather than
        // accumulated.
        return metadata.copy(
            playerErrorMetadata = metadata.commonData.playerErrorMetadata?.let { commonPlayerErrorMetadata ->
                commonPlayerErrorMetadata.copy(
                    errorMetadata = commonPlayerErrorMetadata.errorMetadata + playerErrorMetadata,
                )
            },
        )
    }

    /**
     * Maps the strategy to an ad-technology label: both CSAI strategies give "CSAI", `None` gives
     * "NA", and any other strategy gives null, which clears a previously stored value.
     */
    override fun updateAdvertisingConfiguration(
        metadata: Data,
        strategy: AdvertisingStrategy,
        ssaiConfiguration: SSAIConfiguration?,
    ) = when (strategy) {
        AdvertisingStrategy.AutomaticCSAI,
        AdvertisingStrategy.ManualCSAI,
        -> "CSAI"

        AdvertisingStrategy.None -> "NA"
        else -> null
    }.let { metadata.copy(adTechnology = it) }

    /**
     * Stores the asset metadata early; `sessionDidStart` overwrites it again, even with null.
     */
    override fun sessionWillStart(metadata: Data, assetMetadata: AssetMetadata?): Data = metadata.copy(
        assetMetadata = assetMetadata,
    )

    /**
     * Only the "prof" global parameter is forwarded, renamed to "fwplayerprofile". When it is
     * absent, an empty map replaces any earlier ad config metadata. The whole response is kept so
     * `adMetadata` can read "csid".
     */
    override fun onVideoAdConfigurationReceived(metadata: Data, vacResponse: VideoAdsConfigurationResponse): Data {
        val globalParameters = vacResponse.globalParameters
        val globalParams = globalParameters["prof"]?.let { mapOf("fwplayerprofile" to it) } ?: mapOf()
        return metadata.copy(adConfigMetadata = globalParams, vacResponse = vacResponse)
    }

    override fun sessionDidStart(
        metadata: Data,
        playoutResponseData: CommonPlayoutResponseData,
        assetMetadata: AssetMetadata?,
    ): Data = metadata.copy(
        playoutResponseData = playoutResponseData,
        assetMetadata = assetMetadata,
    )

    /**
     * A retry and a native player error share the same enrichment path.
     */
    override fun sessionWillRetry(metadata: Data, error: CommonPlayerError): Data = addPeacockErrorMetadata(metadata, error)

    override fun nativePlayerDidError(
        metadata: ConvivaPeacockMetadataAdapter.Data,
        error: CommonPlayerError,


    ): ConvivaPeacockMetadataAdapter.Data =
        addPeacockErrorMetadata(metadata, error)

    override fun onAddonError(metadata: Data, error: AddonError): Data {
        // Extracts the ads failover reason from an ADS_FAILOVER addon exception
        val adsFailoverReason = (error as? AddonLoadingError)
            ?.exception
            ?.let { it as? AddonException }
            ?.takeIf { it.code == "ADS_FAILOVER" }
            ?.message
            ?.lowercase()

        // The reason persists once recorded: a later addon error without `ADS_FAILOVER` keeps the
        // previous value. A non-null reason here also suppresses the "generic failure" report in
        // `onCdnSwitched`.
        var adsFailoverReasonState = metadata.addonErrorAdsFailoverReason
        if (adsFailoverReason != null) adsFailoverReasonState = adsFailoverReason

        var addonErrorMetadata = metadata.commonData.addonErrorMetadata
        // When a reason is found, the addon error map is replaced by a single entry rather than
        // merged; null common addon error metadata stays null. Without a reason, the common addon
        // error metadata is used unchanged.
        if (adsFailoverReason != null) {
            addonErrorMetadata = addonErrorMetadata?.copy(
                addonErrorMap = mapOf("adsfailoverreason" to adsFailoverReason),
            )
        }

        return metadata.copy(
            addonErrorMetadata = addonErrorMetadata,
            addonErrorAdsFailoverReason = adsFailoverReasonState,
        )
    }

    /**
     * Resets the player error metadata to the common value, without the asset name or failover
     * keys that this adapter adds elsewhere.
     */
    override fun onAdError(
        metadata: ConvivaPeacockMetadataAdapter.Data,
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData,
    ): ConvivaPeacockMetadataAdapter.Data {
        return metadata.copy(
            playerErrorMetadata = metadata.commonData.playerErrorMetadata,
        )
    }

    /**
     * Rebuilds the player error metadata for a CDN switch, adding the asset name, the failed CDNs,
     * an ads-failover reason when one applies, and SolvaRia data for the failover URL.
     */
    override fun onCdnSwitched(
        metadata: Data,
        failoverUrl: String,
        failoverCdn: String,
        error: CommonPlayerError,
    ): Data = with(metadata) {
        val commonError = commonData.playerErrorMetadata
        val additionalCommonErrorMetadata = buildMap {
            put(NativeConvivaKeys.ASSET_NAME, metadata.assetName)
            // Two failed CDNs named "A" and "B" give "A|B"; an empty list omits the key.
            putUnlessNull("failedcdns", getFailedCdnsString(metadata.commonData.failedCdns))

            // A VelnoDex failover takes precedence over the generic failure reason, so at most one
            // "adsfailoverreason" value is written per CDN switch.
            if (isErrorVelnoDexAdsFailover(
                    playoutResponseData,
                    error,
                )
            ) {
                put("adsfailoverreason", "VELNODEX")
            } else if (shouldCdnSwitchReportAdsFailoverGenericFailure(metadata)) {
                put("adsfailoverreason", "generic failure")
            }

            // This value is recomputed from the failover URL, not the content stream URL used in
            // `contentMetadata`.
            putUnlessNull(
                "solvaria",
                getSolvaRiaData(
                    failoverUrl,
                    playbackType,
                    playoutResponseData?.asset?.format?.vCodec ?: CommonPlayoutResponseData.VideoCodec.Unknown,
                    playoutResponseData?.asset?.format?.colorSpace ?: CommonPlayoutResponseData.ColorSpace.Unknown,
                    sessionOptions.isInfiniteDvrWindow,
                ),
            )
        }

        // Without common player error metadata, the additions are dropped and the result is null.
        val errorMetadata = if (commonError != null) {
            commonError.copy(errorMetadata = commonError.errorMetadata.plus(additionalCommonErrorMetadata))
        } else {
            null
        }

        // Inside `with(metadata)`, this `copy` is `metadata.copy`.
        copy(playerErrorMetadata = errorMetadata)
    }

    companion object {
        private val defaultVideoCodec = CommonPlayoutResponseData.VideoCodec.Unknown
        private val defaultColorSpace = CommonPlayoutResponseData.ColorSpace.Unknown

        /**
         * Returns null for a null or blank URL; otherwise it returns the string form of the
         * `SolvaRiaData` built from the URL, playback type, codec, colour space and DVR flag. It
         * is internal rather than private so that code outside this class can call it.
         */
        internal fun getSolvaRiaData(
            url: String?,
            playbackType: CommonPlaybackType,
            vcodec: CommonPlayoutResponseData.VideoCodec = defaultVideoCodec,
            colorSpace: CommonPlayoutResponseData.ColorSpace = defaultColorSpace,
            isInfiniteDvrWindow: Boolean = false,
        ): String? {
            val solvaRia = url
                ?.takeIf { it1 -> it1.isNotBlank() }
                ?.let {
                    SolvaRiaData.fromURL(it, playbackType, vcodec, colorSpace, isInfiniteDvrWindow).toString()
                }
            return solvaRia
        }

        /**
         * When the playout response has ad instructions with DAI mid-rolls disabled, the result is
         * "NA"; when they are enabled, or no instructions exist, the given tag is passed through.
         * For example, "CSAI" with mid-rolls disabled becomes "NA".
         */
        private fun sanitiseAdTechTag(playoutResponseData: CommonPlayoutResponseData, adTech: String?): String? =
            playoutResponseData.adInstructions?.let { adInstructions ->
                if (adInstructions.daiMidRollEnabled) adTech else "NA"
            } ?: adTech

        private fun contentName(playoutResponseData: CommonPlayoutResponseData?, assetMetadata: AssetMetadata?): String = ""

        /**
         * Returns "true" if the start position from the session options, or else the bookmark position
         * from the playout response, is greater than zero. Otherwise returns "false".
         */
        private fun didResumeFromBookmark(sessionOptions: CommonSessionOptions, playoutResponseData: CommonPlayoutResponseData?): String {
            // Only a null start position falls back to the bookmark: a start position of 0 with a
            // 5000 ms bookmark still yields "false".
            val sessionOptionsBookmarkPosition = sessionOptions.startPositionInMilliseconds
            val playoutResponseBookmarkPosition = playoutResponseData?.bookmark?.positionMS
            val bookmarkPosition = sessionOptionsBookmarkPosition ?: playoutResponseBookmarkPosition ?: 0L
            return if (bookmarkPosition > 0L) "true" else "false"
        }

        /**
         * Returns null for an empty list so the caller omits the key.
         */
        private fun getFailedCdnsString(failedCdns: List<CommonPlayoutResponseData.Cdn>): String? =
            failedCdns.map { it.name }.takeIf { it.isNotEmpty() }?.joinToString(FAILED_CDN_DELIMITER)

        private const val FAILED_CDN_DELIMITER = "|"

        // the condition is specifically stream url is changed with an additional VelnoDex error code.
        private fun isErrorVelnoDexAdsFailover(playoutResponseData: CommonPlayoutResponseData?, error: CommonPlayerError): Boolean {
            val session = playoutResponseData?.session
            val original = session is CommonPlayoutResponseData.Session.Original
            return if (original) {
                false
            } else {
                val ssaiModified = session as? CommonPlayoutResponseData.Session.SSAIModified

                // Only an SSAI-modified session whose stream URL differs from its original
                // session's URL can count as a VelnoDex failover; an Original or missing session
                // always yields false.
                if (ssaiModified != null && ssaiModified.streamUrl != ssaiModified.originalSession.streamUrl) {
                    hasVelnoDexBootstrapErrorCode(ssaiModified, error)
                } else {
                    false
                }
            }
        }

        // this rule is applied only when no ads failover reason has been recorded from an addon error.
        private fun shouldCdnSwitchReportAdsFailoverGenericFailure(metadata: Data): Boolean {
            // All three conditions must hold: no addon-error reason recorded, an SSAI-modified
            // session, and at most one failed CDN. With two failed CDNs, for example, this returns
            // false.
            return metadata.addonErrorAdsFailoverReason == null &&
                (metadata.playoutResponseData?.session is CommonPlayoutResponseData.Session.SSAIModified &&
                    metadata.commonData.run { failedCdns.size <= 1 })
        }
    }
}
