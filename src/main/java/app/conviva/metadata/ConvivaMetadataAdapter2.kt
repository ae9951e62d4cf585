/*
 * Turns player session events into the attribute maps a Conviva session reports. The adapter wraps
 * a common adapter that owns the shared CommonData. buildMetadata builds that common data first
 * and wraps it, with the session options, profile id and player details, into an immutable Data.
 * Each event callback returns a copy of Data with one or two fields replaced, and the composite
 * base moves CommonData in and out through applyState and extractState. Data implements
 * ConvivaMetadata by reading CommonData directly or through attribute maps that it builds lazily
 * from its own fields, and it strips null values before exposing each map.
 */
package app.conviva.metadata

import ads.model3.Ad
import ads.model3.AdBreak
import com.sky.core.player.addon.common.error.AddonError
import app.metadata.model.VideoMetadata
import app.player.addon.CompositeMetadataAdapter
import app.player.errors.PlayerError
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.util.format.formatUtc
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.addon.conviva.ConvivaEventType
import com.sky.core.player.sdk.addon.conviva.putIfNotNull
import com.sky.core.player.sdk.addon.conviva.putOrNA
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.ovp.PlaybackType
import playback2.UserExperienceData
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The common adapter is given both to the composite base and to the adapter field, so
 * buildMetadata and onUserExperienceUpdated call the same instance the base holds.
 */
internal class ConvivaMetadataAdapter2(
    commonMetadataAdapter: AddonMetadataAdapter<ConvivaMetadataAdapter.CommonData>,
    obfuscatedMParticleProfileId: String,
    private val playerMetadata: PlayerMetadata?,
    private val playerName: String?,
    ) : CompositeMetadataAdapter<ConvivaMetadataAdapter2.Data, ConvivaMetadataAdapter.CommonData>(commonMetadataAdapter) {

    private companion object {
        /**
         * Blank strings such as "  " become null, so the fallback chains below and the
         * putIfNotNull calls treat them as absent instead of reporting empty text.
         */
        fun String?.nonBlankOrNull(): String? {
            return if (this.isNullOrBlank()) null else this
        }
    }

    private val adapter = commonMetadataAdapter
    private val profileId = obfuscatedMParticleProfileId

    /**
     * applyState and extractState are inverses over commonData: the base can take the state out,
     * update it, and put it back without touching any other Data field.
     */
    override fun applyState(metadata: Data, state: ConvivaMetadataAdapter.CommonData): Data {
        return metadata.copy(commonData = state)
    }

    override fun extractState(metadata: Data): ConvivaMetadataAdapter.CommonData {
        return metadata.commonData
    }

    /**
     * The common data is built before the null check on session options, so the common adapter's
     * buildMetadata still runs even when this method then throws.
     */
    override fun buildMetadata(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Data {
        val adapterCommonData: ConvivaMetadataAdapter.CommonData = adapter.buildMetadata(
            sessionItem,
            sessionOptions,
            userMetadata,
            sessionMetadata
        )
        // Data keeps session options as a non-null value because muted start, offline mode and
        // start position are read from it, so a session with no options fails here with
        // IllegalStateException.
        return if (sessionOptions != null)
            Data(
                commonData = adapterCommonData,
                obfuscatedMParticleProfileId = profileId,
                playerName = playerName,
                sessionOptions = sessionOptions,
                playerMetadataSource = playerMetadata
            )
        else
            throw IllegalStateException("session options can't be null")
    }

    /**
     * The error argument is not read here; the error metadata is copied from commonData, so it
     * reflects what the common adapter recorded last. onAdError, onCdnSwitched and
     * onErrorRecovered follow the same rule.
     */
    override fun onErrorOccurred(metadata: Data, error: PlayerError): Data {
        return metadata.copy(playerErrorMetadata = metadata.commonData.playerErrorMetadata)
    }

    /**
     * Only the first audio track is kept. Once firstSetAudioTrack is set, later changes leave it
     * as it was, so the reported language is the language at session start.
     */
    override fun onAudioTrackChanged(metadata: Data, audioTrack: AudioTrackMetaData): Data {
        return metadata.copy(firstSetAudioTrack = metadata.firstSetAudioTrack ?: audioTrack)
    }

    /**
     * A null track before any real one leaves the field null, and the first non-null track after
     * that fills it. Any change after that is ignored.
     */
    override fun onTextTrackChanged(metadata: Data, textTrack: TextTrack?): Data {
        return metadata.copy(firstSetSubtitleTrack = metadata.firstSetSubtitleTrack ?: textTrack)
    }

    override fun onAdError(metadata: Data, error: PlayerError, adData: Ad?, adBreak: AdBreak): Data {
        return metadata.copy(playerErrorMetadata = metadata.commonData.playerErrorMetadata)
    }

    /**
     * Like the player error callbacks, this copies the addon error metadata from commonData and
     * does not read the error passed in.
     */
    override fun onAddonError(metadata: Data, error: AddonError): Data {
        return metadata.copy(addonErrorMetadata = metadata.commonData.addonErrorMetadata)
    }

    override fun onCdnSwitched(metadata: Data, failoverUrl: String, failoverCdn: String, error: PlayerError): Data {
        return metadata.copy(playerErrorMetadata = metadata.commonData.playerErrorMetadata)
    }

    /**
     * The playout response supplies the bookmark used for the start position and the rating, and
     * the asset metadata it brings replaces any earlier value.
     */
    override fun onPlayoutResponseReceived(metadata: Data, playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?): Data {
        return metadata.copy(playoutResponse = playoutResponse, assetMetadata = assetMetadata)
    }

    override fun onErrorRecovered(metadata: Data, error: PlayerError): Data {
        return metadata.copy(playerErrorMetadata = metadata.commonData.playerErrorMetadata)
    }

    override fun onAssetMetadataChanged(metadata: Data, assetMetadata: VideoMetadata?): Data {
        return metadata.copy(assetMetadata = assetMetadata)
    }

    /**
     * Only commonData changes here. The common adapter computes the new state, and every other
     * Data field carries over through copy.
     */
    override fun onUserExperienceUpdated(metadata: Data, userExperienceData: UserExperienceData): Data {
        return metadata.copy(
            commonData = adapter.onUserExperienceUpdated(
                metadata.commonData,
                userExperienceData
            )
        )
    }

    /**
     * Two asset sources exist: assetMetadata here is set by the playout and asset callbacks, while
     * commonData.assetMetadata belongs to the common adapter. Each attribute below reads one of
     * them explicitly, so the two can disagree.
     */
    data class Data(
        override val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata? = null,
        override val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata? = null,
        private val adConfigMetadata: Map<String, Any?> = emptyMap(),
        val commonData: ConvivaMetadataAdapter.CommonData,
        private val obfuscatedMParticleProfileId: String,
        private val playerName: String? = null,
        private val sessionOptions: SessionOptions,
        private val playoutResponse: PlayoutResponse? = null,
        private val assetMetadata: VideoMetadata? = null,
        private val playerMetadataSource: PlayerMetadata?,
        val firstSetAudioTrack: AudioTrackMetaData? = null,
        val firstSetSubtitleTrack: TextTrack? = null
    ) : ConvivaMetadata {

        /**
         * Several ConvivaMetadata members are answered straight from CommonData fields, as written
         * here, without any conversion.
         */
        override val retryCount: Int
            get() = commonData.droppedFrames

        override val contentMetadata: Map<String, Any>
            get() = commonData.bandwidthMetadata.withoutNullValues()

        /**
         * The three attribute maps are built at most once for each Data instance. Every callback
         * returns a new copy, and a copy builds its own maps from its own values, so the maps
         * never show stale fields.
         */
        private val languageAttributes: Map<String, Any?> by lazy {
            buildLanguageAttributes()
        }
        private val adAttributes: Map<String, Any?> by lazy {
            buildAdAttributes()
        }
        private val sessionAttributes: Map<String, Any?> by lazy {
            buildSessionAttributes()
        }

        override val deviceMetadata: Map<String, Any>?
            get() = commonData.mediaRouteInfoMetadata?.withoutNullValues()

        /**
         * The event type is kept as it is, and only the attribute map of the pair is filtered of
         * null values.
         */
        override val eventMetadata: Pair<ConvivaEventType, Map<String, Any>>?
            get() = commonData.externalDisplayEventMetadata?.let { (type, attributes) -> type to attributes.withoutNullValues() }

        override val defaultMetadata: Map<String, Any>
            get() = languageAttributes.withoutNullValues()

        override val adMetadata: Map<String, Any>?
            get() = commonData.deviceHealthMetadata?.withoutNullValues()

        override val streamMetadata: Map<String, Any>
            get() = adAttributes.withoutNullValues()

        override val appMetadata: Map<String, Any>
            get() = commonData.durationChangedMetadata

        override val playerMetadata: Map<String, Any>
            get() = commonData.playerInfo

        override val videoWidth: Int
            get() = commonData.currentBitrateKbps

        override val videoHeight: Int
            get() = commonData.renderedFrameRateFps

        override val playbackType: PlaybackType
            get() = commonData.playbackType

        override val timestamp: Long
            get() = commonData.playHeadTime

        override val sdkMetadata: Map<String, Any>
            get() = commonData.playbackHeadMetrics.withoutNullValues()

        override val customTags: Map<String, Any>
            get() = sessionAttributes.withoutNullValues()

        /**
         * This map has at most two keys, and each is present only once the matching first track
         * has been recorded. The track's language may itself be null and is then removed by
         * defaultMetadata.
         */
        private fun buildLanguageAttributes(): Map<String, String?> {
            return buildMap {
                firstSetAudioTrack?.let { track ->
                    put("language", track.language)
                }
                firstSetSubtitleTrack?.let { track ->
                    put("ccLanguage", track.language)
                }
            }
        }

        /**
         * The common ad metadata comes first, so any key put afterwards replaces a same-named
         * entry from it.
         */
        private fun buildAdAttributes(): Map<String, Any?> {
            return mutableMapOf<String, Any?>().apply {
                putAll(commonData.adMetadata)

                val ad = commonData.adData
                val adBreak = commonData.adBreak
                // The ad-specific keys are added only when both an ad and its break are known.
                // Otherwise the map holds just the common ad metadata.
                if (ad != null && adBreak != null) {
                    put("appSessionId", obfuscatedMParticleProfileId)
                    put("version", commonData.applicationVersion)
                    put("mutedVideoStart", sessionOptions.startMuted.toString())
                    putOrNA("isFromBackground", commonData.assetMetadata?.isFromBackground?.toString())
                    put("videoId", commonData.sessionIdentifier)

                    // The insights may be null. In that case each insight-based key goes through
                    // putOrNA or putIfNotNull with a null value instead of failing.
                    val insights = ad.convivaAdInsights
                    putOrNA("c3.ad.creativeId", insights?.creativeId)
                    putOrNA("c3.ad.firstCreativeId", insights?.creativeId)
                    putIfNotNull("c3.ad.adStitcher", "EMT")
                    putIfNotNull("mrmCreativeRenditionID", insights?.renditionId)
                    putIfNotNull("brand", brand)
                    putIfNotNull("deviceId", deviceId)
                    // Episode title, show, brand and product are derived the same way as in the
                    // session attributes, so ad and session reports agree on these keys.
                    putIfNotNull("episodeTitle", assetMetadata?.seriesMetadata?.episodeTitle.nonBlankOrNull())
                    putIfNotNull("product", product)
                    putIfNotNull("show", show)
                    putIfNotNull("streamtype", commonData.getPlaybackTypeLabel())
                    putOrNA("c3.ad.type", "NA")
                    putOrNA("resellerName", "NA")
                    putOrNA("mrmSiteSectionID", "NA")

                    putOrNA("thirdPartyTagProvider", ad.system)
                    putOrNA("mrmResellerID", insights?.adNetworkID)
                    putOrNA("c3.ad.advertiserName", insights?.advertiser)
                    putOrNA("creativeDuration", insights?.duration)
                    putOrNA("siteSection", insights?.sitesection)
                    putOrNA("siteSectionTag", insights?.prof)

                    // The campaign and placement keys come from a second block on the ad, and that
                    // block may be null just like the insights.
                    val hullCcr = ad.huluCCR
                    putOrNA("mrmCampaignID", hullCcr?.campaignId)
                    putOrNA("placementName", hullCcr?.placementName)
                    putOrNA("mrmPlacementID", hullCcr?.placementId)
                }
            }.toMap()
        }

        /**
         * The session tags from the common data come first. Any fixed key below with the same name
         * replaces the tag's value.
         */
        private fun buildSessionAttributes(): Map<String, Any?> {
            return mutableMapOf<String, Any?>().apply {
                putAll(commonData.sessionTags)

                putIfNotNull("Conviva.playerName", playerName)
                put("appSessionId", obfuscatedMParticleProfileId)
                put("appVersion", commonData.applicationBuildVersion)
                put("version", commonData.applicationVersion)
                // assetName always yields a value because it falls back to the bracketed session
                // identifier, so this key is present in every session.
                put("Conviva.assetName", assetName)
                put("mutedVideoStart", sessionOptions.startMuted.toString())
                put("videoId", commonData.sessionIdentifier)
                putIfNotNull("assetEncInfo", commonData.encodingInfo)

                putIfNotNull("brand", brand)
                putIfNotNull("deviceId", deviceId)
                putIfNotNull("Conviva.duration", duration)
                putIfNotNull("contentLength", contentLength)
                putIfNotNull("episodeNumber", assetMetadata?.seriesMetadata?.episodeNumber?.toString())
                putIfNotNull("episodeTitle", assetMetadata?.seriesMetadata?.episodeTitle.nonBlankOrNull())
                putIfNotNull("geostation", commonData.userMetadata?.geostation)
                // toString never yields null here, so playbackStartPosition is always present, as
                // "0" when no position applies.
                putIfNotNull("playbackStartPosition", playbackStartPosition.toString())
                putIfNotNull("playerVendor", playerMetadataSource?.vendor)
                putIfNotNull("playerVersion", playerMetadataSource?.version)
                putIfNotNull("product", product)
                putIfNotNull("profile", commonData.userMetadata?.accountSegment?.joinToString())
                putIfNotNull("season", assetMetadata?.seriesMetadata?.seasonNumber?.toString())
                putIfNotNull("show", show)
                putIfNotNull("streamProtocol", "DASH")
                putIfNotNull("syndicator", commonData.userMetadata?.syndicator)
                putIfNotNull("tmsShowID", assetMetadata?.graceId)
                putIfNotNull("streamtype", commonData.getPlaybackTypeLabel())
                putIfNotNull("language", language)
                putIfNotNull("channel", assetMetadata?.channelName)
                putIfNotNull("genre", assetMetadata?.genre)
                putIfNotNull("sport", assetMetadata?.sportsMetadata?.category)
                putIfNotNull("league", assetMetadata?.sportsMetadata?.league)

                putIfNotNull("stitchType", "SERVER")
                putIfNotNull("stitchVendor", stitchVendor)
                putIfNotNull("rating", playoutResponse?.rating)
                putIfNotNull("prefetched", sessionOptions.offlineMode.toString())
                putIfNotNull("mvpd", assetMetadata?.videoMvpd)
                putIfNotNull("entitlement", assetMetadata?.entitlement)
                putIfNotNull("isFromBackground", assetMetadata?.isFromBackground?.toString())
                putIfNotNull("videoInitialized", assetMetadata?.videoInitialized)
                putIfNotNull("eventType", assetMetadata?.eventType)
                putIfNotNull("publicationDate", publicationDate)
            }
        }

        /**
         * Live playback always reports "-1". Otherwise the duration in seconds is used, with "-1"
         * when it is unknown; for example, a 3600-second VOD asset gives "3600".
         */
        private val contentLength: String
            get() {
                return if (PlaybackType.isLive(commonData.playbackType))
                    "-1"
                else
                    commonData.assetDurationInSeconds?.toString() ?: "-1"
            }

        /**
         * This follows the same rule as contentLength but in milliseconds as a Long, so the
         * 3600-second asset gives 3600000 and live gives -1.
         */
        private val duration: Long
            get() {
                return if (PlaybackType.isLive(commonData.playbackType))
                    -1
                else
                    commonData.assetDurationInMillis ?: -1
            }

        private val stitchVendor: String
            get() {
                return if (PlaybackType.isLive(commonData.playbackType))
                    "CTS"
                else
                    "EMT"
            }

        /**
         * The start position is chosen only for non-live playback: the session option wins, then
         * the playout bookmark, and otherwise 0. For example, with no option and a bookmark at
         * 90000 ms the result is 90000.
         */
        private val playbackStartPosition: Long
            get() {
                val isLive = PlaybackType.isLive(commonData.playbackType)
                var playbackStartPosition = 0L
                if (!isLive) {
                    // Before any playout response arrives, only the session option can supply a
                    // start position.
                    if (playoutResponse == null) {
                        sessionOptions.startPositionInMilliseconds?.let { time ->
                            playbackStartPosition = time
                        }
                    } else {
                        val startPosition = sessionOptions.startPositionInMilliseconds
                        if (startPosition == null) {
                            playoutResponse.bookmark?.positionMS?.let { time ->
                                playbackStartPosition = time
                            }
                        } else {
                            playbackStartPosition = startPosition
                        }
                    }
                }
                // The value is converted to a Duration and back to whole milliseconds, so the unit
                // stays milliseconds.
                return playbackStartPosition.toDuration(DurationUnit.MILLISECONDS).inWholeMilliseconds
            }

        private val assetName: String
            get() {
                // Building title from "series name - episode title". If empty - from "episode identifier - episode title".
                // If still empty - series name or episode identifier, if both are present, series name will be taken.
                // If all empty - session id
                val metadata = commonData.assetMetadata
                // All three parts pass through nonBlankOrNull, so the isNullOrEmpty checks below
                // amount to plain null checks.
                val episodeTitle: String? = metadata?.seriesMetadata?.episodeTitle.nonBlankOrNull()
                val seriesName: String? = metadata?.seriesMetadata?.seriesName.nonBlankOrNull()
                val episodeId: String? = metadata?.identifier.nonBlankOrNull()

                val title = when {
                    !seriesName.isNullOrEmpty() && !episodeTitle.isNullOrEmpty() -> {
                        "$seriesName - $episodeTitle"
                    }
                    episodeId != null && !episodeTitle.isNullOrEmpty() -> {
                        "$episodeId - $episodeTitle"
                    }
                    !seriesName.isNullOrEmpty() -> {
                        seriesName
                    }
                    episodeId != null -> {
                        episodeId
                    }
                    else -> null
                }
                // With session id "abc", series "News" and episode title "Late", the name is
                // "[abc] News - Late". With no usable parts it is just "[abc]".
                return if (title != null) "[${commonData.sessionIdentifier}] $title"
                else "[${commonData.sessionIdentifier}]"
            }

        private val product: String?
            get() {
                return commonData.userMetadata?.product
            }

        /**
         * A non-blank series name is preferred. The fallback identifier is not filtered for blank
         * values.
         */
        private val show: String?
            get() {
                val seriesName = assetMetadata?.seriesMetadata?.seriesName.nonBlankOrNull()
                return if (seriesName != null) seriesName else assetMetadata?.identifier
            }

        /**
         * Unlike product and deviceId, brand is filtered for blank values, so an empty brand is
         * never reported.
         */
        private val brand: String?
            get() {
                return commonData.userMetadata?.brand.nonBlankOrNull()
            }

        private val language: String?
            get() {
                return assetMetadata?.language.nonBlankOrNull()
            }

        private val deviceId: String?
            get() {
                return commonData.userMetadata?.deviceAdvertisingId
            }

        /**
         * The air date is read from the common adapter's asset metadata. Its time value is turned
         * into a millisecond Duration and formatted with the pattern yyyy-MM-dd and a fixed
         * Locale.US.
         */
        private val publicationDate: String?
            get() {
                return commonData.assetMetadata?.tvAirdate?.let { date ->
                    formatUtc(date.time.milliseconds, format = "yyyy-MM-dd", locale = Locale.US)
                }
            }
    }
}
