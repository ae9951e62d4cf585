/*
 * Builds the Conviva analytics view of a playback session on top of the common metadata kept by a
 * shared adapter. Each player, ad, addon, CDN and playout callback returns a new immutable Data
 * through copy(), and the common state is moved in and out through applyState and extractState.
 * Session tags, ad tags and error attributes are assembled from the common state plus the playout
 * response, the asset metadata and the SSAI choice. buildMetadata must run first, because it is
 * the only place a Data is created from scratch.
 */
package app.conviva.metadata

import app.addon.AddonException
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.AddonLoadingError
import ads.model.RalneTixConfig
import ads.model.SsaiMode
import ads.model3.Ad
import ads.model3.AdBreak
import app.ads.playout.VideoAdsConfigurationResponse
import app.metadata.model.ChannelProgrammeMetadata
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.playout.PlayoutResponse
import app.playout.SsaiSession
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.player.errors.PlayerError
import app.playout.session.SessionMetadata
import app.player.addon.CompositeMetadataAdapter
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.util.AnalyticsSolvaRiaFormatter
import com.sky.core.player.sdk.addon.conviva.ConvivaEventType
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.putIfNotNull
import com.sky.core.player.sdk.addon.conviva.putOrNA
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.common.ovp.PlaybackType
import playback2.UserExperienceData

/**
 * Maps player session state to [Data], the Conviva-specific metadata built on top of the
 * common metadata produced by [commonMetadataAdapter].
 */
internal class ConvivaMetadataMapper(
    private val commonMetadataAdapter: AddonMetadataAdapter<ConvivaMetadataAdapter.CommonData>,
    private val solvaRiaFormatter: AnalyticsSolvaRiaFormatter,
) : CompositeMetadataAdapter<ConvivaMetadataMapper.Data, ConvivaMetadataAdapter.CommonData>(
    commonMetadataAdapter
) {

    /**
     * Conviva metadata of a session:
     *  - [commonData] - the common metadata state
     *  - Conviva-specific fields on top
     */
    data class Data(
        val commonData: ConvivaMetadataAdapter.CommonData,
        override val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata? = null,
        override val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata? = null,
        val adConfigMetadata: Map<String, Any> = mapOf(),
        val sessionOptions: SessionOptions,
        val adTechnology: String? = null,
        val playoutResponse: PlayoutResponse? = null,
        val assetMetadata: VideoMetadata? = null,
        val vacResponse: VideoAdsConfigurationResponse? = null,
        val addonErrorAdsFailoverReason: String? = null,
        val solvaRia: String? = null,
        val mvtOptimizely: String? = null,
        val abTestingVariantShort: String? = null,
    ) : ConvivaMetadata {

        /**
         * Built on the first read of customTags and then cached for this instance. Each copy()
         * makes a new instance, so the tags are rebuilt from the updated fields. The common
         * session tags go in first, so any later put with the same key replaces them.
         */
        private val lazySessionTags = lazy {
            buildMap<String, Any> {
                // The explicit label is needed because inside buildMap the receiver is the map
                // builder, not the Data.
                val data: Data = this@Data
                putAll(data.commonData.sessionTags.withoutNullValues())
                put("Conviva.assetName", data.assetName)
                put("appversion", data.commonData.applicationVersion)
                putIfNotNull("streamtype", data.commonData.getPlaybackTypeLabel())
                put("contentname", resolveContentName(data.playoutResponse, data.assetMetadata))
                put("outofhome", "true")
                // Written as the string "true" or "false", never omitted.
                put("didresumefrombookmark", resolveResumedFromBookmark(data.sessionOptions, data.playoutResponse))
                putIfNotNull("assetencinfo", data.commonData.encodingInfo)
                putIfNotNull("videoexperience", data.assetMetadata?.videoExperience?.uppercase())
                // Present only once a playout response exists. resolveAdTechnology may still turn
                // it into "NA".
                putIfNotNull("adtechnology", data.playoutResponse?.resolveAdTechnology(data.adTechnology))
                putIfNotNull("solvaria", data.solvaRia)
                // An empty segment list gives null, so the tag is left out rather than sent as an
                // empty string.
                putIfNotNull("accountsegments", data.commonData.userMetadata?.joinAccountSegments())
                putIfNotNull("tmsShowID", data.assetMetadata?.graceId)
                putIfNotNull("c3.cm.showTitle", resolveShowTitle(data.assetMetadata))
                putIfNotNull("abtestingvariant", data.mvtOptimizely)
                putIfNotNull("abtestingvariantshort", data.abTestingVariantShort)
            }
        }

        /**
         * Evaluated eagerly at construction, unlike the two lazy maps, and it only removes null
         * values from bandwidthMetadata.
         */
        private val commonTags = commonData.bandwidthMetadata.withoutNullValues()

        /**
         * Backs streamMetadata. The common ad metadata is always copied, and the ad-specific keys
         * below are added only while both adData and an adBreak are set.
         */
        private val lazyAdTags = lazy {
            buildMap<String, Any> {
                val data: Data = this@Data
                putAll(data.commonData.adMetadata.withoutNullValues())
                // Ad data without a current break is ignored, so these keys disappear between
                // breaks.
                data.commonData.adData?.takeIf { data.commonData.adBreak != null }
                    ?.let { adData ->
                        putOrNA("c3.ad.creativeId", adData.convivaAdInsights?.creativeId)
                        // Both creative-id keys take the same value from the current ad's
                        // insights.
                        putOrNA("c3.ad.firstCreativeId", adData.convivaAdInsights?.creativeId)
                        putIfNotNull(
                            "csid",
                            data.vacResponse?.globalParameters?.get("csid")
                        )
                        putIfNotNull(
                            "accountsegments",
                            data.commonData.userMetadata?.joinAccountSegments()
                        )
                        // In the ad tags, contentname is the asset name such as "VOD-123", not the
                        // title produced by resolveContentName for the session tags.
                        putIfNotNull(
                            "contentname",
                            data.assetName
                        )
                    }
            }
        }

        /* Asset name for both session + ad metadata, derived from the playback type. */
        val assetName: String
            get() = with(commonData) {
                // The when has no else branch, so a new PlaybackType value requires a branch here.
                // Example: Linear with serviceKey null and sessionIdentifier "s1" gives
                // "LINEAR-s1". Linear keys on serviceKey, and every other type keys on contentId.
                when (playbackType) {
                    PlaybackType.Linear -> "LINEAR-${serviceKey ?: sessionIdentifier}"
                    PlaybackType.SingleLiveEvent -> "SLE-${contentId ?: sessionIdentifier}"
                    PlaybackType.FullEventReplay -> "FER-${contentId ?: sessionIdentifier}"
                    PlaybackType.VerticalClip -> "VERTICAL-CLIP-${contentId ?: sessionIdentifier}"
                    PlaybackType.VOD, PlaybackType.Clip, PlaybackType.Download -> "VOD-${contentId ?: sessionIdentifier}"
                    PlaybackType.Preview -> "TRAILER-${contentId ?: sessionIdentifier}"
                }
            }

        /**
         * Null when there is no external display event. Otherwise the event type is kept and null
         * attributes are removed.
         */
        override val eventMetadata: Pair<ConvivaEventType, Map<String, Any>>?
            get() = commonData.externalDisplayEventMetadata?.let { (type, attributes) -> type to attributes.withoutNullValues() }

        /**
         * Reports the common dropped-frame count.
         */
        override val retryCount: Int
            get() = commonData.droppedFrames

        /**
         * Returns the eagerly filtered bandwidth tags.
         */
        override val contentMetadata: Map<String, Any>
            get() = commonTags

        override val deviceMetadata: Map<String, Any>?
            get() = commonData.mediaRouteInfoMetadata?.withoutNullValues()

        override val playbackType: PlaybackType
            get() = commonData.playbackType

        override val adMetadata: Map<String, Any>?
            get() = commonData.deviceHealthMetadata?.withoutNullValues()

        /**
         * Returns the cached ad tags for this instance.
         */
        override val streamMetadata: Map<String, Any>
            get() = lazyAdTags.value

        override val playerMetadata: Map<String, Any>
            get() = commonData.playerInfo

        /**
         * Keeps the interface's default value.
         */
        override val defaultMetadata: Map<String, Any>
            get() = super.defaultMetadata

        override val appMetadata: Map<String, Any>
            get() = commonData.durationChangedMetadata

        override val timestamp: Long
            get() = commonData.playHeadTime

        /**
         * Reports the current bitrate in kbps from the common data.
         */
        override val videoWidth: Int
            get() = commonData.currentBitrateKbps

        /**
         * Reports the rendered frame rate from the common data.
         */
        override val videoHeight: Int
            get() = commonData.renderedFrameRateFps

        override val sdkMetadata: Map<String, Any>
            get() = commonData.playbackHeadMetrics.withoutNullValues()

        /**
         * Returns the cached session tags for this instance.
         */
        override val customTags: Map<String, Any>
            get() = lazySessionTags.value

        private companion object {

            /**
             * With no ad instructions, the given value passes through. With instructions that have
             * DAI mid-roll enabled, it also passes through. Otherwise the result is "NA". Example:
             * adTechnology "SSAI RALNETIX" with daiMidRollEnabled false gives "NA".
             */
            private fun PlayoutResponse.resolveAdTechnology(adTechnology: String?): String? {
                return adInstructions?.let { if (it.daiMidRollEnabled) adTechnology else "NA" } ?: adTechnology
            }

            /**
             * VOD assets use their identifier, the two programme types use programmeName, and
             * anything else, including null, gives null so the tag is dropped.
             */
            private fun resolveShowTitle(assetMetadata: VideoMetadata?): String? {
                return when (val metadata: VideoMetadata? = assetMetadata) {
                    is VodMetadata -> metadata.identifier
                    is ChannelProgrammeMetadata -> metadata.programmeName
                    is ProgrammeMetadata -> metadata.programmeName
                    else -> null
                }
            }

            /**
             * Segments are joined with "|", for example ["a","b"] gives "a|b".
             */
            private fun UserMetadata.joinAccountSegments(): String? =
                accountSegment
                    .takeIf { it.isNotEmpty() }
                    ?.joinToString("|")

            /**
             * No asset metadata gives an empty string, which is still written. An empty identifier
             * gives "NA". For VOD, a non-empty series name wins over the identifier.
             */
            private fun resolveContentName(
                playoutResponse: PlayoutResponse?,
                assetMetadata: VideoMetadata?,
            ): String {
                // The type comes from the playout response, not the common data, so before a
                // response arrives this is null and the identifier branch is used.
                val playbackType = playoutResponse?.playbackType
                return if (assetMetadata != null) {
                    if (assetMetadata.identifier.isEmpty()) {
                        "NA"
                    } else {
                        when (playbackType) {
                            PlaybackType.VOD -> {
                                // Example: VOD with seriesName "" falls back to the identifier.
                                assetMetadata.seriesMetadata?.seriesName
                                    ?.takeIf { it.isNotEmpty() }
                                    ?: assetMetadata.identifier
                            }

                            else -> assetMetadata.identifier
                        }
                    }
                } else {
                    ""
                }
            }

            /**
             * An explicit start position takes precedence even when it is 0. For example, start 0
             * with a bookmark at 5000 ms gives "false". With no start position and no bookmark, 0
             * is used, which gives "false".
             */
            private fun resolveResumedFromBookmark(
                sessionOptions: SessionOptions,
                playoutResponse: PlayoutResponse?
            ): String {
                return (sessionOptions.startPositionInMilliseconds
                    ?: (playoutResponse?.bookmark?.positionMS ?: 0L)).let { bookmarkPosition ->
                    bookmarkPosition > 0L
                }.let { didResumeFromBookmark ->
                    if (didResumeFromBookmark) {
                        "true"
                    } else {
                        "false"
                    }
                }
            }
        }
    }

    /*----------- AddonMetadataAdapter<Data> contract -----------*/

    override fun applyState(
        metadata: Data,
        state: ConvivaMetadataAdapter.CommonData
    ): Data {
        // Only the common state is swapped in, and every Conviva-specific field is carried over
        // unchanged.
        return metadata.copy(commonData = state)
    }

    override fun extractState(metadata: Data): ConvivaMetadataAdapter.CommonData {
        return metadata.commonData
    }

    /**
     * Builds the initial [Data] for a new session from the common metadata built by
     * [commonMetadataAdapter]. Session options are required.
     */
    override fun buildMetadata(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Data {
        // The common metadata is built first, so the null check on sessionOptions below throws
        // IllegalStateException only after that call.
        val commonData = commonMetadataAdapter.buildMetadata(
            sessionItem,
            sessionOptions,
            userMetadata,
            sessionMetadata
        )
        // The two halves of the megAnalytics pair become the long and short A/B test variants.
        // Both are null when the pair is absent.
        return Data(
            commonData = commonData,
            sessionOptions = checkNotNull(sessionOptions) { "session options can't be null" },
            mvtOptimizely = sessionMetadata.megAnalytics?.first,
            abTestingVariantShort = sessionMetadata.megAnalytics?.second,
        )
    }

    /**
     * Adds the asset name to the error attributes.
     */
    override fun onErrorOccurred(metadata: Data, error: PlayerError): Data {
        return updateAssetName(metadata, error)
    }

    /**
     * Takes the player error metadata from the common data as it stands.
     */
    override fun onAdError(metadata: Data, error: PlayerError, adData: Ad?, adBreak: AdBreak) =
        metadata.copy(playerErrorMetadata = metadata.commonData.playerErrorMetadata)

    override fun onAddonError(metadata: Data, error: AddonError): Data {
        // A reason exists only for an AddonLoadingError that wraps an AddonException with code
        // "ADS_FAILOVER". Its message is lowercased, so "Timeout" becomes "timeout".
        val failoverReason = ((error as? AddonLoadingError)?.exception as? AddonException)
            ?.takeIf { it.code == "ADS_FAILOVER" }
            ?.message
            ?.lowercase()
        // Any other addon error keeps the reason stored earlier, so onCdnSwitched still sees it.
        val resolvedReason = failoverReason ?: metadata.addonErrorAdsFailoverReason
        return metadata.copy(
            addonErrorMetadata = metadata.commonData.addonErrorMetadata?.let { existingData ->
                if (failoverReason == null) {
                    existingData
                } else {
                    // The failover map is replaced by this single entry, not merged.
                    existingData.copy(adsFailoverMetadata = mapOf("adsfailoverreason" to failoverReason))
                }
            },
            addonErrorAdsFailoverReason = resolvedReason
        )
    }

    override fun onCdnSwitched(
        metadata: Data,
        failoverUrl: String,
        failoverCdn: String,
        error: PlayerError,
    ): Data {
        // The stream variant is recomputed from the failover URL. It also replaces the
        // session-level solvaRia, so later session tags reflect the new CDN.
        val cdnSolvaRia = ConvivaMetadataAdapter.formatSolvaRia(
            solvaRiaFormatter,
            streamUrl = failoverUrl,
            playoutResponse = metadata.playoutResponse,
        )
        // The CDN-switch attributes are added to the player error attributes below.
        val eventMetadata = buildMap<String, Any> {
            put("Conviva.assetName", metadata.assetName)
            // Failed CDN names are joined with "|" and omitted when the list is empty.
            metadata.commonData.failedCdns
                .takeIf { it.isNotEmpty() }
                ?.let { putIfNotNull("failedcdns", it.joinToString("|") { cdn -> cdn.name }) }
            // Generic ads failover: no reason known yet, a modified SSAI session and at most one failed CDN
            if (metadata.addonErrorAdsFailoverReason == null &&
                metadata.playoutResponse?.session is SsaiSession.SSAIModified &&
                metadata.commonData.failedCdns.size <= 1
            ) {
                // This fallback is skipped once onAddonError has stored a specific failover
                // reason.
                put("adsfailoverreason", "generic failure")
            }
            // The new stream variant is written only when formatting yields a value.
            putIfNotNull("solvaria", cdnSolvaRia)
        }
        // With map plus, these entries override any earlier keys of the same name. If the common
        // error metadata is null, the result is null.
        return metadata.copy(
            playerErrorMetadata = metadata.commonData.playerErrorMetadata?.let { playerErrorMetadata ->
                playerErrorMetadata.copy(errorMetadata = playerErrorMetadata.errorMetadata + eventMetadata)
            }, solvaRia = cdnSolvaRia
        )
    }

    /**
     * Stores the response and asset, and derives solvaRia from the common content stream URL,
     * which onCdnSwitched later replaces.
     */
    override fun onPlayoutResponseReceived(
        metadata: Data,
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
    ): Data {
        return metadata.copy(
            playoutResponse = playoutResponse,
            assetMetadata = assetMetadata,
            solvaRia = ConvivaMetadataAdapter.formatSolvaRia(
                solvaRiaFormatter,
                streamUrl = metadata.commonData.contentStreamUrl,
                playoutResponse = playoutResponse,
            ),
        )
    }

    /**
     * Uses the same asset-name update as onErrorOccurred.
     */
    override fun onErrorRecovered(metadata: Data, error: PlayerError): Data {
        return updateAssetName(metadata, error)
    }

    /**
     * A null asset also replaces the stored one, which turns contentname into "" in the next
     * session tags.
     */
    override fun onAssetMetadataChanged(metadata: Data, assetMetadata: VideoMetadata?) =
        metadata.copy(assetMetadata = assetMetadata)

    /**
     * User experience data is handled entirely by the common adapter.
     */
    override fun onUserExperienceUpdated(metadata: Data, userExperienceData: UserExperienceData) =
        metadata.copy(
            commonData = commonMetadataAdapter
                .onUserExperienceUpdated(metadata.commonData, userExperienceData)
        )

    override fun onSsaiStrategySelected(
        metadata: Data,
        strategy: SsaiMode,
        ssaiConfiguration: RalneTixConfig?,
    ): Data {
        // Only ProxyMode RalneTix is labelled. Other automatic SSAI configs clear adTechnology
        // to null, so the tag is dropped unless the playout resolves it to "NA".
        return metadata.copy(adTechnology = when (strategy) {
            // Without SSAI the tag reads "NA".
            SsaiMode.None -> "NA"
            SsaiMode.AutomaticSSAI -> if (ssaiConfiguration is RalneTixConfig.ProxyMode) {
                "SSAI RALNETIX"
            } else {
                null
            }
        })
    }

    /**
     * The prefetch stage lives in the common data, so it survives applyState and extractState.
     */
    override fun onPrefetchStageChanged(
        metadata: Data,
        prefetchStage: PrefetchStage
    ): Data =
        metadata.copy(commonData = metadata.commonData.copy(prefetchStage = prefetchStage))

    /**
     * Adds the current asset name to the common data's player error metadata.
     * Shared by [onErrorOccurred] and [onErrorRecovered].
     */
    private fun updateAssetName(
        metadata: Data,
        error: PlayerError
    ): Data {
        // A single-entry map that replaces any earlier Conviva.assetName in the error attributes.
        val eventMetadata = buildMap<String, Any> {
            put("Conviva.assetName", metadata.assetName)
        }
        // Starts from the common data's error metadata, not this Data's field, so repeated calls
        // do not stack entries. It is null when the common data has none.
        return metadata.copy(
            playerErrorMetadata = metadata.commonData.playerErrorMetadata?.let { playerErrorMetadata ->
                playerErrorMetadata.copy(errorMetadata = playerErrorMetadata.errorMetadata + eventMetadata)
            }
        )
    }
}

/** Conviva takes non-null values only (see ConvivaAnalyticsWrapper), so null entries are dropped. */
internal fun Map<String, Any?>.withoutNullValues(): Map<String, Any> =
    buildMap { this@withoutNullValues.forEach { (key, value) -> putIfNotNull(key, value) } }
