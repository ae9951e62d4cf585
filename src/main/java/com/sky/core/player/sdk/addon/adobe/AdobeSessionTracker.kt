/*
 * Keeps the Adobe media-analytics state of one playback and turns it into flat string maps of
 * tracking keys. The constructor runs initialize(), which derives most fields from the asset
 * metadata, playout response, device context, user metadata and session metadata, and
 * updateSessionData reruns it after swapping inputs. buildMediaInformationDictionary merges time,
 * app and asset maps, then the VOD or live map, so a later map replaces any key an earlier one
 * set. The advert methods build per-ad and per-break data from AdBreak and Ad models, using the
 * stream-type flag that initialize sets.
 */
package com.sky.core.player.sdk.addon.adobe

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdPositionType
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.util.format.formatUtc
import app.analytics.adobe.putWithFallback
import logging.Logger
import logging.resolveLogTag
import app.metadata.model.ProgrammeMetadata as LiveMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import playback2.ContentType2 as ContentType
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import java.util.Date
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

/**
 * Adobe session tracker
 * Keeps the Adobe Media Analytics state of a playback session and exposes it through [PlaybackAnalyticsProvider].
 */
internal class AdobeSessionTracker(
    private var assetMetadata: VideoMetadata?,
    private var playoutResponse: PlayoutResponse,
    private val userMetadata: UserMetadata?,
    private val sessionMetadata: SessionMetadata,
    private val sessionOptions: SessionOptions?,
    playerName: String,
    private val deviceContext: DeviceContext,
    private val obfuscatedProfileId: String,
    private val kodein: DI
) : PlaybackAnalyticsProvider {
    var applicationName: String = AnalyticsPlaceholder.NoValue.value
    var applicationVersion: String = AnalyticsPlaceholder.NoValue.value
    /**
     * Seconds of content: set from VOD metadata (1,800,000 ms gives 1800.0) or forced to 86400.0
     * for linear streams, and exposed as bufferDuration.
     */
    var durationSeconds: Double = 0.0
    override var assetId: String = AnalyticsPlaceholder.NoValue.value
    override var assetName: String = AnalyticsPlaceholder.NoValue.value
    var assetType: String = "Asset"
    var language: String = AnalyticsPlaceholder.NotAvailable.value
    override var contentType: AdobeContentType = AdobeContentType.Vod
    override var channel: String = AnalyticsPlaceholder.NoValue.value
    /**
     * Starts at 1 and is not changed here; createAdvertBreakData reports it as the pod count for
     * playhead-based streams.
     */
    override var adCount: Int = 1
    var coppaApplies: Boolean = false
    override var playheadTime: Long = 0
    var advertIndex: Int = 0
    override var playbackRate: Double = 0.0
    override var playheadSeconds: Double = 0.0
    /**
     * Mirrors playheadSeconds; getLiveProperties reports it as the playhead for content types
     * other than Linear and ExclusiveChannel.
     */
    override val playheadPosition: Double get() = playheadSeconds
    var genre: String = AnalyticsPlaceholder.NoValue.value
    var personaId: String = AnalyticsPlaceholder.NoValue.value
    var platform: String = AnalyticsPlaceholder.NoValue.value
    var playerName: String = AnalyticsPlaceholder.NoValue.value
    /**
     * initialize always assigns a non-null value; the null fallback in getAssetProperties only
     * matters when these are set from outside.
     */
    var videoPlaylist: String? = AnalyticsPlaceholder.NotAvailable.value
    var videoItemNumber: String? = AnalyticsPlaceholder.NotAvailable.value
    override val bufferDuration: Double get() = durationSeconds
    /**
     * Start position taken from the session options first, else the playout bookmark, else zero; a
     * 30000 ms start gives chapterStartTime 30000.
     */
    var contentLength: Duration = Duration.ZERO
    override val chapterStartTime: Long get() = contentLength.inWholeMilliseconds
    override var playerMode: PlayerMode = PlayerMode.None
    var streamSubType: String = AnalyticsPlaceholder.NoValue.value
    var status: List<String> = listOf()
    var customProperties: Map<String, Any?>? = null
    /**
     * The initial value is the NotAvailable placeholder, not null, so the playout content id
     * fallback only applies once customerId has been set to an empty string.
     */
    var videoPvid: String? = AnalyticsPlaceholder.NotAvailable.value
    // The add-on hands the pvid over as the customer id; an empty one leaves the playout content id in use.
    override var customerId: String
        get() = videoPvid.orEmpty()
        set(value) { videoPvid = value.ifEmpty { null } }
    var experienceId: String = AnalyticsPlaceholder.NotAvailable.value
    override var experienceType: String? = null
    var adobeSessionId: String? = null
    var sequenceNumber: Int? = null
    /**
     * Reads 0 until setAdPodCount stores a non-null count.
     */
    override val adPodCount: Int get() = sequenceNumber ?: 0
    override var fps: Double = 0.0
    override var segmentIndex: Int = 0
    /**
     * Returns assetType, which titleOf fills with the live channel name, the VOD programme id, or
     * "Asset".
     */
    override val contentId: String get() = assetType
    /**
     * Chosen in initialize from contentType.isLinear() and read only by createAdvertBreakData.
     */
    private var isPlayheadBased: Boolean = false

    /**
     * Resolved from the Kodein container on first access through the delegate.
     */
    private val dateProvider: DateProvider by kodein.di.instance()

    private val logTag = resolveLogTag()

    init {
        // The constructor parameter shadows the property, so the explicit receiver is needed to
        // store it.
        this.playerName = playerName

        // sequenceNumber is still null here, so the first playerMode is resolved with an ad count
        // of 0.
        initialize()
    }

    @Suppress("UNCHECKED_CAST")
    private fun initialize() {
        assetName = assetMetadata?.identifier ?: AnalyticsPlaceholder.NoValue.value
        assetType = titleOf(assetMetadata)
        assetId = getMediaIdFromPlayout(playoutResponse)

        // Content type depends on both the playout playback type and the asset's sub type.
        contentType = ContentType.resolve(playoutResponse.playbackType, assetMetadata?.subType).toContentType()
        platform = deviceContext.platformName
        applicationVersion = deviceContext.applicationVersion
        applicationName = deviceContext.applicationName

        language = assetMetadata?.language ?: AnalyticsPlaceholder.NotAvailable.value
        // An empty channel name is treated like a missing one and reported as NotAvailable.
        channel = assetMetadata?.channelName?.ifEmpty { null } ?: AnalyticsPlaceholder.NotAvailable.value
        // Sub-genres are comma-joined, so ["Football", "Live"] becomes "Football,Live"; an empty
        // list becomes NotAvailable.
        streamSubType = assetMetadata?.subGenre?.ifEmpty { null }?.joinToString(",") ?: AnalyticsPlaceholder.NotAvailable.value
        genre = assetMetadata?.genre ?: AnalyticsPlaceholder.NotAvailable.value

        (assetMetadata as? VodMetadata)?.durationInMilliseconds?.let {
            // Only VOD metadata sets the duration here; for other metadata the previous value
            // stays unless the linear branch replaces it.
            durationSeconds = it.milliseconds.toDouble(DurationUnit.SECONDS)
        }

        // Full-episode streams get a fixed one-day duration and number their ad breaks with
        // adCount instead of the break index.
        if (contentType.isLinear()) {
            // one day, in seconds
            durationSeconds = 86400.0
            isPlayheadBased = true
        } else {
            isPlayheadBased = false
        }

        videoPlaylist = userMetadata?.playlist?.playlistIdentifier ?: AnalyticsPlaceholder.NotAvailable.value
        videoItemNumber = userMetadata?.playlist?.positionInPlaylist?.toString() ?: AnalyticsPlaceholder.NotAvailable.value
        coppaApplies = userMetadata?.isMiniPlayer ?: false
        status = userMetadata?.accountSegment ?: listOf()

        // The session's custom properties for the AdobeMedia add-on are cast unchecked; a missing
        // entry leaves null and getAssetProperties then adds no custom keys.
        customProperties = sessionMetadata.analyticsCustomProperties[AddonName.AdobeMedia] as Map<String, Any?>?

        contentLength = (sessionOptions?.startPositionInMilliseconds ?: playoutResponse.bookmark?.positionMS)?.milliseconds ?: Duration.ZERO
        // Player mode is resolved from the stored ad count, the screen width and whether the
        // device is in portrait.
        playerMode = resolvePlayerMode(sequenceNumber ?: 0, deviceContext.screenWidth, deviceContext.orientation == DeviceContext.Orientation.PORTRAIT)
    }

    /**
     * The order of the puts matters: the VOD or live map comes last, so its Asset, StreamId and
     * VideoPvid values replace those from getAssetProperties.
     */
    override fun buildMediaInformationDictionary(): Map<String, String> {
        return buildMap {
            this@buildMap.putAll(getTimeProperties())
            this@buildMap.putAll(getAppInfo())
            this@buildMap.putAll(getAssetProperties(assetMetadata))
            this@buildMap[AdobeTrackingKey.PersonaId.key] = personaId
            this@buildMap[AdobeTrackingKey.TrackingID.key] = obfuscatedProfileId.takeIf { it.isNotEmpty() } ?: AnalyticsPlaceholder.NotAvailable.value

            // Dispatches on the runtime type of the metadata; null or other metadata types add no
            // type-specific keys.
            when (val currentAsset = assetMetadata) {
                is VodMetadata -> this@buildMap.putAll(getVodProperties(currentAsset))
                is LiveMetadata -> this@buildMap.putAll(getLiveProperties(currentAsset))
                else -> Unit
            }
        }
    }

    override fun setSessionId(sessionId: String) {
        // The session id is reported under the PersonaId key.
        personaId = sessionId
    }

    override fun setAdPodCount(adCount: Int?) {
        // The count feeds adPodCount at once, but playerMode only reflects it after the next
        // initialize.
        sequenceNumber = adCount
    }

    override fun updateSessionData(playoutResponse: PlayoutResponse?, assetMetadata: VideoMetadata?) {
        // A null playout response keeps the current one, while the asset metadata is replaced even
        // when null.
        playoutResponse?.let { this.playoutResponse = it }
        this.assetMetadata = assetMetadata
        initialize()
    }

    /**
     * Conviva ad-insight values are preferred over the ad's own tag URL, creative id and name; the
     * DMP flag follows coppaApplies.
     */
    override fun buildAdvertMediaInformationDictionary(advertData: Ad?): Map<String, String> {
        return buildMap {
            this@buildMap[AdobeAdMetadataKey.AdvertPlayerName.key] = playerName
            this@buildMap[AdobeAdMetadataKey.DMP.key] = dmpFlag

            val advertiser = advertData?.convivaAdInsights?.advertiserId ?: advertData?.adTagUrl
            val creativeId = advertData?.convivaAdInsights?.creativeId ?: advertData?.creativeId
            val creativeName = advertData?.convivaAdInsights?.creativeName ?: advertData?.name

            putWithFallback(AdobeAdMetadataKey.Advertiser.key, advertiser)
            putWithFallback(AdobeAdMetadataKey.CreativeId.key, creativeId)
            putWithFallback(AdobeAdMetadataKey.CreativeName.key, creativeName)
        }
    }

    override fun createAdvertBreakData(advertBreakData: AdBreak): PlaybackAnalyticsProvider.AdvertBreakData {
        // playhead-based streams use the break counter, others the 1-based index of the break
        val podCount = if (isPlayheadBased) adCount.toString() else ((advertBreakData.positionWithinStream?.index ?: 0) + 1).toString()
        val advertPlacement = toAdvertPlacement(advertBreakData)
        // The break's start time is converted to seconds, so 15000 ms becomes 15.0.
        val length = advertBreakData.startTime.milliseconds.toDouble(DurationUnit.SECONDS)
        return PlaybackAnalyticsProvider.AdvertBreakData(advertPlacement, podCount, length)
    }

    private fun getAppInfo(): Map<String, String> {
        return mapOf(
            AdobeAppMetadataKey.Name.key to applicationName,
            AdobeAppMetadataKey.Version.key to applicationVersion,
            AdobeAppMetadataKey.Platform.key to platform
        )
    }

    /**
     * Adds the timezone offset to the current time and formats the result as UTC, which yields
     * local wall-clock fields; at 23:30 UTC with a +60 minute offset, Hour is "00" and Date is the
     * next day.
     */
    fun getTimeProperties(): Map<String, String> {
        val now = dateProvider.currentDate.time.milliseconds
        // TimeZoneUtils is fetched from the container on every call rather than cached.
        val timeZoneOffset = kodein.direct.instance<TimeZoneUtils>().timezoneOffset
        val currentDate = now + timeZoneOffset

        return mapOf(
            AdobeVideoDateKey.Date.key to formatUtc(currentDate, "MM-dd-yyyy"),
            AdobeVideoDateKey.Day.key to formatUtc(currentDate, "EEEE", Locale.US),
            AdobeVideoDateKey.Hour.key to formatUtc(currentDate, "HH"),
            AdobeVideoDateKey.Minute.key to formatUtc(currentDate, "mm"),
            AdobeVideoDateKey.TimeZone.key to (-timeZoneOffset.inWholeMinutes).toString()
        )
    }

    private val dmpFlag: String
        get() = if (coppaApplies) "N" else "Y"

    /**
     * Every key gets a value: each missing field falls back to NotAvailable, so the map has the
     * same key set for any metadata.
     */
    private fun getAssetProperties(assetMetadata: VideoMetadata?): Map<String, String> {
        val gtm = assetMetadata?.identifier ?: AnalyticsPlaceholder.NotAvailable.value
        val sportCategory = assetMetadata?.sportsMetadata?.category ?: AnalyticsPlaceholder.NotAvailable.value
        val sportLeague = assetMetadata?.sportsMetadata?.league ?: AnalyticsPlaceholder.NotAvailable.value
        val network = assetMetadata?.networkName ?: AnalyticsPlaceholder.NotAvailable.value
        val program = assetMetadata?.seriesMetadata?.episodeId ?: AnalyticsPlaceholder.NotAvailable.value
        val seasonNumber = assetMetadata?.seriesMetadata?.seasonNumber ?: AnalyticsPlaceholder.NotAvailable.value
        val episodeNumber = assetMetadata?.seriesMetadata?.episodeNumber ?: AnalyticsPlaceholder.NotAvailable.value
        val episodeTitle = assetMetadata?.seriesMetadata?.episodeTitle ?: AnalyticsPlaceholder.NotAvailable.value
        // Account segments are comma-joined; an empty list becomes NotAvailable.
        val status = this.status.ifEmpty { null }?.joinToString(",") ?: AnalyticsPlaceholder.NotAvailable.value
        val streamSubType = assetMetadata?.subGenre?.ifEmpty { null }?.joinToString(",") ?: AnalyticsPlaceholder.NotAvailable.value
        val genre = assetMetadata?.genre ?: AnalyticsPlaceholder.NotAvailable.value
        val videoInitiate = assetMetadata?.videoInitiate ?: AnalyticsPlaceholder.NotAvailable.value
        // Video experience is lowercased before reporting.
        val videoExperience = assetMetadata?.videoExperience?.lowercase() ?: AnalyticsPlaceholder.NotAvailable.value
        val videoPlaylist = this.videoPlaylist ?: AnalyticsPlaceholder.NotAvailable.value
        val videoItemNumber = this.videoItemNumber ?: AnalyticsPlaceholder.NotAvailable.value
        val videoCuration = assetMetadata?.videoCuration?.type ?: AnalyticsPlaceholder.NotAvailable.value
        val videoSponsor = assetMetadata?.videoSponsor ?: AnalyticsPlaceholder.NotAvailable.value
        val firstAirDate = assetMetadata?.tvAirdate.formatDate("MM-dd-yyyy")
        val channel = assetMetadata?.channelName?.ifEmpty { null } ?: AnalyticsPlaceholder.NotAvailable.value
        // Always NotAvailable here; getLiveProperties replaces it for Linear and ExclusiveChannel
        // streams.
        val streamId = AnalyticsPlaceholder.NotAvailable.value
        // The stored pvid wins, then the playout content id, then NotAvailable.
        val videoPvid = this.videoPvid ?: playoutResponse.contentId ?: AnalyticsPlaceholder.NotAvailable.value

        return buildMap {
            this[AdobeVideoMetadataKey.Gtm.key] = gtm
            this[AdobeVideoMetadataKey.SportCategory.key] = sportCategory
            this[AdobeVideoMetadataKey.SportLeague.key] = sportLeague
            this[AdobeVideoMetadataKey.Network.key] = network
            this[AdobeVideoMetadataKey.Program.key] = program
            this[AdobeVideoMetadataKey.SeasonNumber.key] = seasonNumber.toString()
            this[AdobeVideoMetadataKey.EpisodeNumber.key] = episodeNumber.toString()
            this[AdobeVideoMetadataKey.EpisodeTitle.key] = episodeTitle
            this[AdobeVideoMetadataKey.Status.key] = status
            this[AdobeVideoMetadataKey.StreamSubType.key] = streamSubType
            this[AdobeVideoMetadataKey.Genre.key] = genre
            this[AdobeVideoMetadataKey.VideoInitiate.key] = videoInitiate
            this[AdobeVideoMetadataKey.VideoExperience.key] = videoExperience
            this[AdobeVideoMetadataKey.VideoPlaylist.key] = videoPlaylist
            this[AdobeVideoMetadataKey.VideoItemNumber.key] = videoItemNumber
            this[AdobeVideoMetadataKey.VideoCuration.key] = videoCuration
            this[AdobeVideoMetadataKey.VideoSponsor.key] = videoSponsor
            this[AdobeVideoMetadataKey.CoppaApplies.key] = coppaApplies.toString()
            this[AdobeVideoMetadataKey.Language.key] = language
            this[AdobeVideoMetadataKey.FirstAirDate.key] = firstAirDate
            this[AdobeVideoMetadataKey.Channel.key] = channel
            this[AdobePlayerKey.PlayerVersion.key] = deviceContext.playerVersion
            this[AdobeVideoMetadataKey.StreamId.key] = streamId
            this[AdobeVideoMetadataKey.DMP.key] = dmpFlag
            this[AdobeVideoMetadataKey.VideoPvid.key] = videoPvid
            this[AdobeVideoMetadataKey.ExperienceId.key] = experienceId
            // Uses the mode's own value when it has one, else the enum constant name.
            this[AdobeVideoMetadataKey.Screen.key] = playerMode.value ?: playerMode.name

            // Custom properties are added after the built-in keys, so a custom key that matches
            // one is dropped with a warning instead of replacing it.
            customProperties?.forEach { custom ->

                if (containsKey(custom.key)) {
                    Logger.w(logTag) { "Custom property for `${custom.key}` dropped as it will overwrite an existing value" }
                } else {
                    // Null or empty custom values are reported as Unknown; others use their
                    // toString.
                    put(custom.key, custom.value?.toString()?.ifEmpty { null } ?: AnalyticsPlaceholder.Unknown.value)
                }
            }

            // Set after the custom properties, so this value replaces a custom property with the
            // same key.
            this[AdobeVideoMetadataKey.MvtOptimizely.key] = sessionMetadata.megAnalytics?.first ?: AnalyticsPlaceholder.NotAvailable.value
        }
    }

    /**
     * Builds the live-only keys; most values depend on contentType, and Live, Linear and
     * ExclusiveChannel each take a different mix of playout fields.
     */
    private fun getLiveProperties(assetMetadata: LiveMetadata?): Map<String, String> {
        val programmeName = assetMetadata?.programmeName?.ifEmpty { null } ?: AnalyticsPlaceholder.NotAvailable.value
        val publishedDate = assetMetadata?.programmeStarted?.time?.milliseconds?.let { formatUtc(it, "MM-dd-yyyy") } ?: AnalyticsPlaceholder.NotAvailable.value
        // A missing segment start time falls back to NoValue rather than NotAvailable.
        val startTime = assetMetadata?.currentContentSegmentEpochStartTimeInSeconds?.toString() ?: AnalyticsPlaceholder.NoValue.value

        val streamType = when (contentType) {
            AdobeContentType.Linear -> contentType.name.lowercase()
            AdobeContentType.ExclusiveChannel -> contentType.name.lowercase()
            AdobeContentType.Live -> contentType.name.lowercase()
            else -> AnalyticsPlaceholder.NoValue.value
        }
        val mediaId = playoutResponse.thirdPartyData?.freewheel?.contentId
        val asset = when (contentType) {
            // Channel streams report the service key with a prefix, so a service key "1234"
            // becomes "Linear:1234".
            AdobeContentType.Linear -> playoutResponse.serviceKey?.let { "Linear:$it" }
            AdobeContentType.ExclusiveChannel -> playoutResponse.serviceKey?.let { "Linear:$it" }
            AdobeContentType.Live -> playoutResponse.contentId
            else -> null
        } ?: AnalyticsPlaceholder.NotAvailable.value

        val streamId = when (contentType) {
            AdobeContentType.ExclusiveChannel -> playoutResponse.serviceKey ?: AnalyticsPlaceholder.NotAvailable.value
            AdobeContentType.Linear -> playoutResponse.serviceKey ?: AnalyticsPlaceholder.NotAvailable.value
            else -> null
        }
        // one day, in seconds, when no duration is known
        val length = when (contentType) {
            // The fallback is the Int 86400, so a known duration prints like "5400.0" while the
            // fallback prints "86400".
            AdobeContentType.Linear -> assetMetadata?.durationInMilliseconds?.milliseconds?.toDouble(DurationUnit.SECONDS)
            AdobeContentType.ExclusiveChannel -> assetMetadata?.durationInMilliseconds?.milliseconds?.toDouble(DurationUnit.SECONDS)
            else -> null
        } ?: 86400
        // For channel streams the playhead is seconds since the programme started; 600000 ms
        // elapsed gives 600.0, and an unknown start gives NotAvailable.
        val currentPlayheadPosition = when (contentType) {
            AdobeContentType.Linear -> {
                val now = dateProvider.currentDate.time
                val start = assetMetadata?.programmeStarted?.time
                start?.let { (now - it).milliseconds.toDouble(DurationUnit.SECONDS) } ?: AnalyticsPlaceholder.NotAvailable.value
            }
            AdobeContentType.ExclusiveChannel -> {
                val now = dateProvider.currentDate.time
                val start = assetMetadata?.programmeStarted?.time
                start?.let { (now - it).milliseconds.toDouble(DurationUnit.SECONDS) } ?: AnalyticsPlaceholder.NotAvailable.value
            }
            else -> playheadPosition
        }

        // This value replaces the VideoPvid set by getAssetProperties, since the live map is
        // merged later.
        val mediaIdGeneral = when (contentType) {
            AdobeContentType.Linear -> playoutResponse.serviceKey
            AdobeContentType.Live -> videoPvid ?: playoutResponse.contentId
            AdobeContentType.ExclusiveChannel -> playoutResponse.serviceKey
            AdobeContentType.FullEventReplay -> videoPvid ?: playoutResponse.contentId
            else -> null
        } ?: AnalyticsPlaceholder.NotAvailable.value

        return buildMap {
            this[AdobeVideoMetadataKey.Name.key] = programmeName
            this[AdobeVideoMetadataKey.PublishDate.key] = publishedDate
            this[AdobeVideoMetadataKey.StartTime.key] = startTime
            this[AdobePlayerKey.PlayerName.key] = playerName
            this[AdobePlayheadKey.Playhead.key] = currentPlayheadPosition.toString()
            this[AdobeVideoMetadataKey.Length.key] = length.toString()
            this[AdobeVideoMetadataKey.StreamType.key] = streamType

            // The position is fixed at "1".
            this[AdobeVideoMetadataKey.Position.key] = "1"

            this[AdobeVideoMetadataKey.Asset.key] = asset
            this[AdobeVideoMetadataKey.AdobeAssetId.key] = asset

            this[AdobeVideoMetadataKey.VideoPvid.key] = mediaIdGeneral

            // Only channel streams produce a stream id; otherwise the NotAvailable from
            // getAssetProperties stays.
            streamId?.let { this[AdobeVideoMetadataKey.StreamId.key] = it }
            mediaId?.let { this[AdobeVideoMetadataKey.MediaId.key] = it }
        }
    }

    /**
     * The VOD asset id always comes from the playout content id, not from the stored pvid.
     */
    private fun getVodProperties(assetMetadata: VodMetadata?): Map<String, String> {
        val publishedDate = assetMetadata?.availableSince.formatDate("MM-dd-yyyy")
        val mediaIdGeneral = playoutResponse.contentId ?: AnalyticsPlaceholder.NotAvailable.value

        return buildMap {
            this[AdobeVideoMetadataKey.Asset.key] = mediaIdGeneral
            this[AdobeVideoMetadataKey.AdobeAssetId.key] = mediaIdGeneral
            this[AdobeVideoMetadataKey.PublishDate.key] = publishedDate

            playoutResponse.thirdPartyData?.freewheel?.contentId?.let {
                this[AdobeVideoMetadataKey.MediaId.key] = it
            }
        }
    }

    private fun Date?.formatDate(format: String): String =
        this?.time?.milliseconds?.let { formatUtc(it, format) } ?: AnalyticsPlaceholder.NotAvailable.value

    private fun getMediaIdFromPlayout(playout: PlayoutResponse): String {
        // Preview playback uses the playout content id; every other type uses the FreeWheel
        // content id.
        val freeWheelId = when (playout.playbackType) {
            PlaybackType.Preview -> playout.contentId
            else -> playout.thirdPartyData?.freewheel?.contentId
        }

        return freeWheelId ?: AnalyticsPlaceholder.NotAvailable.value
    }

    companion object {
        fun chapterTitle(programmeName: String, chapterNumber: Int): String {
            // ("Match", 2) gives "Match - Chapter #2".
            return "$programmeName - Chapter #$chapterNumber"
        }

        /**
         * A null channel name or programme id falls through to "Asset", as does missing metadata.
         */
        fun titleOf(assetMetadata: VideoMetadata?): String = when (assetMetadata) {
            is LiveMetadata -> assetMetadata.channelName
            is VodMetadata -> {
                assetMetadata.programmeId
            }
            null -> "Asset"
        } ?: "Asset"
    }

    /**
     * A missing stream position or any other position type gives NoValue.
     */
    private fun toAdvertPlacement(advertBreakData: AdBreak): String = when (advertBreakData.positionWithinStream?.type) {
        AdPositionType.PreRoll -> (AnalyticsPlaceholder.PreRoll.value)
        AdPositionType.MidRoll -> AnalyticsPlaceholder.MidRoll.value
        AdPositionType.PostRoll -> AnalyticsPlaceholder.PostRoll.value
        else -> AnalyticsPlaceholder.NoValue.value
    }
}
