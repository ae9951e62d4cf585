/*
 * Computes the values Adobe is sent for one playback and turns them into string dictionaries. The
 * constructor and updateSessionData both run refresh, which derives content type, asset and
 * content ids, channel, media length and start position from the playout response, the asset
 * metadata and the session options. The add-on writes the other public fields (pvid, player mode,
 * experience type, playhead values) and calls setSessionId and setAdPodCount.
 * buildMediaInformationDictionary and buildAdvertMediaInformationDictionary then read all of this
 * state on each call, so they report whatever the latest refresh and setters left.
 */
package com.sky.core.player.sdk.addon.adobe.edge

import adobe.analytics.ContentMetadataKey
import adobe.analytics.MediaMetadataKey
import adobe.analytics.buildMetadata
import ads.model3.Ad
import app.analytics.adobe.putWithFallback
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.util.format.formatUtc
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import com.sky.core.player.sdk.addon.adobe.AdobeAdMetadataKey
import com.sky.core.player.sdk.addon.adobe.AdobeContentType
import com.sky.core.player.sdk.addon.adobe.AdobeTrackingKey
import com.sky.core.player.sdk.addon.adobe.AdobeVideoMetadataKey
import com.sky.core.player.sdk.addon.adobe.AnalyticsPlaceholder
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider
import com.sky.core.player.sdk.addon.adobe.PlayerMode
import com.sky.core.player.sdk.addon.adobe.isLinear
import com.sky.core.player.sdk.addon.adobe.toContentType
import com.sky.core.player.sdk.common.ovp.PlaybackType
import playback2.ContentType2
import java.util.Date
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

/**
 * The Adobe media provider the add-on uses when the Edge API is on (the Edge media tracker of
 * [adobe.analytics.MediaHeartbeatFactory] reads it). Written from its one caller, the add-on's
 * provider factory: it keeps the session's values as the other providers do, and writes the media
 * metadata under the event namespace ([buildMetadata] over [MediaMetadataKey]; missing values are
 * reported as not available) with the content metadata ([ContentMetadataKey]) unprefixed.
 */
internal class EdgeAnalyticsProvider(
    private var assetMetadata: VideoMetadata?,
    private var playoutResponse: PlayoutResponse,
    private val userMetadata: UserMetadata?,
    private val sessionMetadata: SessionMetadata,
    private val sessionOptions: SessionOptions?,
    private val playerName: String,
    private val deviceContext: DeviceContext,
    private val dateProvider: DateProvider,
    private val timeZoneUtils: TimeZoneUtils,
    private val eventNamespace: String,
    private val isMvtSupported: Boolean,
) : PlaybackAnalyticsProvider {
    /** The add-on hands the pvid over here; an empty one leaves the playout content id as the pvid. */
    override var customerId: String = ""
    /**
     * These placeholders are the starting values only; refresh, run from init, overwrites assetId,
     * assetName, channel, contentId and contentType before the constructor returns.
     */
    override var assetId: String = AnalyticsPlaceholder.NotAvailable.value
    override var assetName: String = AnalyticsPlaceholder.NoValue.value
    override var playerMode: PlayerMode = PlayerMode.None
    override var channel: String = AnalyticsPlaceholder.NotAvailable.value
    override var contentType: AdobeContentType = AdobeContentType.Vod
    /**
     * This class never writes adCount or the playback fields below; of them, only experienceType
     * is read here, in the media dictionary.
     */
    override var adCount: Int = 1
    override var playbackRate: Double = 0.0
    override var playheadTime: Long = 0L
    override var fps: Double = 0.0
    override var playheadSeconds: Double = 0.0
    override var experienceType: String? = null
    override var segmentIndex: Int = 0
    override var contentId: String = AnalyticsPlaceholder.NotAvailable.value

    /** The media length in seconds: one day for linear content, the asset's duration otherwise. */
    override var bufferDuration: Double = 0.0

    override val playheadPosition: Double
        get() = playheadSeconds

    /**
     * Falls back to 0 when setAdPodCount was never called or was given null.
     */
    override val adPodCount: Int
        get() = podCount ?: 0

    /**
     * For example, a start position of 90 seconds gives 90000.
     */
    override val chapterStartTime: Long
        get() = startPosition.inWholeMilliseconds

    private var podCount: Int? = null
    private var personaId: String = AnalyticsPlaceholder.NoValue.value
    private var startPosition: Duration = Duration.ZERO

    /**
     * The init block must stay below every property initializer, startPosition's included:
     * initializers run in source order, so one placed after init would reset the value refresh
     * just wrote.
     */
    init {
        refresh()
    }

    /**
     * The id given here is what the media dictionary writes under the PersonaId key; until it is
     * set, the NoValue placeholder goes there.
     */
    override fun setSessionId(sessionId: String) {
        personaId = sessionId
    }

    override fun setAdPodCount(adCount: Int?) {
        podCount = adCount
    }

    /**
     * A null playoutResponse keeps the previous one; the asset metadata is always replaced, and
     * every derived value is computed again.
     */
    override fun updateSessionData(playoutResponse: PlayoutResponse?, assetMetadata: VideoMetadata?) {
        playoutResponse?.let { this.playoutResponse = it }
        this.assetMetadata = assetMetadata
        // Runs after both assignments, so every derived value comes from the new pair.
        refresh()
    }

    private fun refresh() {
        val asset = assetMetadata
        // Must be resolved before bufferDuration, which tests whether this content type is linear.
        contentType = ContentType2.resolve(playoutResponse.playbackType, asset?.subType).toContentType()
        assetName = asset?.identifier ?: AnalyticsPlaceholder.NoValue.value
        // Preview playbacks are known by the playout content id, the others by the FreeWheel one.
        assetId = when (playoutResponse.playbackType) {
            // When the chosen id is null, the value becomes NotAvailable; the other id is never
            // tried.
            PlaybackType.Preview -> playoutResponse.contentId
            else -> playoutResponse.thirdPartyData?.freewheel?.contentId
        } ?: AnalyticsPlaceholder.NotAvailable.value
        contentId = playoutResponse.contentId ?: AnalyticsPlaceholder.NotAvailable.value
        // An empty channel name counts as missing, so "" becomes NotAvailable.
        channel = asset?.channelName?.ifEmpty { null } ?: AnalyticsPlaceholder.NotAvailable.value
        // For a non-linear VodMetadata lasting 5_400_000 ms this gives 5400.0; a non-linear asset
        // that is not VodMetadata gives 0.0.
        bufferDuration = if (contentType.isLinear()) {
            ONE_DAY_SECONDS
        } else {
            (asset as? VodMetadata)?.durationInMilliseconds?.milliseconds?.toDouble(DurationUnit.SECONDS) ?: 0.0
        }
        // The session's start option wins over the bookmark, e.g. no start option and a bookmark
        // at 120_000 ms gives 120 seconds; with neither, playback is taken to start at zero.
        startPosition = (sessionOptions?.startPositionInMilliseconds ?: playoutResponse.bookmark?.positionMS)
            ?.milliseconds ?: Duration.ZERO
    }

    override fun buildMediaInformationDictionary(): Map<String, String> {
        val asset = assetMetadata
        // The date fields show the local wall-clock time: the zone offset is added to the epoch
        // time before it is formatted as UTC.
        val offset = timeZoneUtils.timezoneOffset
        // For example, with an offset of +60 minutes and 12:30 UTC, the hour field reads "13" and
        // the minute field "30".
        val localTime = dateProvider.currentDate.time.milliseconds + offset
        // Only linear and exclusive-channel content report a stream id, the playout service key;
        // other content reports not available.
        val streamId = when (contentType) {
            AdobeContentType.Linear, AdobeContentType.ExclusiveChannel -> playoutResponse.serviceKey
            else -> null
        }
        val media = buildMetadata(eventNamespace) {
            // The add-on's pvid wins unless it is empty; then the playout content id is used, and
            // when that is null too, not available.
            putAndDefaultToNA(MediaMetadataKey.PvId, customerId.ifEmpty { null } ?: playoutResponse.contentId)
            putAndDefaultToNA(MediaMetadataKey.Coppa, userMetadata?.coppaApplies?.toString())
            putAndDefaultToNA(MediaMetadataKey.PlayerVersion, deviceContext.playerVersion)
            // A player mode with no value is reported by its enum name.
            putAndDefaultToNA(MediaMetadataKey.Screen, playerMode.value ?: playerMode.name)
            // A list such as ["Drama", "Crime"] is reported as "Drama,Crime".
            putAndDefaultToNA(MediaMetadataKey.SubType, asset?.subGenre?.joinToString(","))
            putAndDefaultToNA(MediaMetadataKey.VideoLeague, asset?.sportsMetadata?.league)
            putAndDefaultToNA(MediaMetadataKey.VideoSport, asset?.sportsMetadata?.category)
            putAndDefaultToNA(MediaMetadataKey.VideoDate, formatUtc(localTime, "MM-dd-yyyy"))
            // The weekday is always in English, whatever the device locale.
            putAndDefaultToNA(MediaMetadataKey.VideoDay, formatUtc(localTime, "EEEE", Locale.US))
            putAndDefaultToNA(MediaMetadataKey.VideoHour, formatUtc(localTime, "HH"))
            putAndDefaultToNA(MediaMetadataKey.VideoMinute, formatUtc(localTime, "mm"))
            // The sign is flipped: an offset of +60 minutes is reported as "-60".
            putAndDefaultToNA(MediaMetadataKey.VideoTimeZone, (-offset.inWholeMinutes).toString())
            putAndDefaultToNA(MediaMetadataKey.VideoCallSign, asset?.videoCallSign)
            putAndDefaultToNA(MediaMetadataKey.VideoExperience, asset?.videoExperience?.lowercase())
            putAndDefaultToNA(MediaMetadataKey.VideoInitiate, asset?.videoInitiate)
            putAndDefaultToNA(MediaMetadataKey.VideoPlayList, userMetadata?.playlist?.playlistIdentifier)
            putAndDefaultToNA(MediaMetadataKey.VideoItemNumber, userMetadata?.playlist?.positionInPlaylist?.toString())
            putAndDefaultToNA(MediaMetadataKey.Platform, deviceContext.platformName)
            putAndDefaultToNA(MediaMetadataKey.ExperienceId, experienceType)
            putAndDefaultToNA(MediaMetadataKey.VideoSponsor, asset?.videoSponsor)
            putAndDefaultToNA(MediaMetadataKey.AppVersion, deviceContext.applicationVersion)
            putAndDefaultToNA(MediaMetadataKey.AppName, deviceContext.applicationName)
            putAndDefaultToNA(MediaMetadataKey.VideoMvpd, asset?.videoMvpd)
            putAndDefaultToNA(MediaMetadataKey.VideoTmsId, asset?.graceId)
            putAndDefaultToNA(MediaMetadataKey.StreamId, streamId)
            putAndDefaultToNA(MediaMetadataKey.VideoCuration, asset?.videoCuration?.type)
            putAndDefaultToNA(MediaMetadataKey.VideoStatus, userMetadata?.accountSegment?.joinToString(","))
        }
        // The media entries go in first; a content key equal to one of them would replace it.
        return buildMap {
            putAll(media)
            putWithFallback(ContentMetadataKey.AssetId.key, assetId)
            putWithFallback(ContentMetadataKey.Show.key, asset?.seriesMetadata?.seriesName)
            putWithFallback(ContentMetadataKey.Season.key, asset?.seriesMetadata?.seasonNumber?.toString())
            putWithFallback(ContentMetadataKey.Episode.key, asset?.seriesMetadata?.episodeNumber?.toString())
            putWithFallback(ContentMetadataKey.Genre.key, asset?.genre)
            // A missing date stays null here; formatDate formats only dates that are present.
            putWithFallback(ContentMetadataKey.FirstAirDate.key, asset?.tvAirdate.formatDate())
            putWithFallback(ContentMetadataKey.FirstDigitalDate.key, (asset as? VodMetadata)?.availableSince.formatDate())
            // Only programme metadata has a content-segment start time, so other assets report no
            // StartTime key.
            if (asset is ProgrammeMetadata) {
                putWithFallback(AdobeVideoMetadataKey.StartTime.key, asset.currentContentSegmentEpochStartTimeInSeconds?.toString())
            }
            // Written directly, with no fallback: personaId is never null and holds NoValue until
            // setSessionId is called.
            this[AdobeTrackingKey.PersonaId.key] = personaId
            // The test variant is reported only where the proposition supports it.
            if (isMvtSupported) {
                // The first value of the session's analytics pair is reported as the test variant.
                putWithFallback(AdobeVideoMetadataKey.MvtOptimizely.key, sessionMetadata.megAnalytics?.first)
            }
        }
    }

    override fun buildAdvertMediaInformationDictionary(advertData: Ad?): Map<String, String> = buildMap {
        this[AdobeAdMetadataKey.AdvertPlayerName.key] = playerName
        // The DMP flag is "N" when COPPA applies, "Y" otherwise.
        this[AdobeAdMetadataKey.DMP.key] = if (userMetadata?.coppaApplies == true) "N" else "Y"
        // For each advert field, the Conviva ad-insight value wins and the advert's own field is
        // used only when that is null.
        putWithFallback(AdobeAdMetadataKey.Advertiser.key, advertData?.convivaAdInsights?.advertiserId ?: advertData?.advertiser)
        putWithFallback(AdobeAdMetadataKey.CreativeId.key, advertData?.convivaAdInsights?.creativeId ?: advertData?.creativeId)
        putWithFallback(AdobeAdMetadataKey.CreativeName.key, advertData?.convivaAdInsights?.creativeName ?: advertData?.name)
    }

    /**
     * Unlike the video date fields, no time-zone offset is added here: the date is formatted in
     * UTC as it stands.
     */
    private fun Date?.formatDate(): String? = this?.let { formatUtc(it.time.milliseconds, "MM-dd-yyyy") }

    private companion object {
        /**
         * One day in seconds (24 × 60 × 60), reported as the media length of linear content.
         */
        const val ONE_DAY_SECONDS = 86_400.0
    }
}
