/*
 * Builds the key/value dictionaries that an Adobe media analytics tracker reports for one playback
 * session, plus the chapter, ad-break and ad records it requests. The constructor stores the asset
 * metadata, playout response, user data and session data, then refreshMetadata derives cached
 * fields from them, such as content type, channel, playlist, COPPA flag, tags, start time and
 * playhead. buildMediaInformationDictionary later merges the time, app, asset and VOD-or-live
 * maps, and it reads those cached fields, so its output reflects the inputs only as of the last
 * refresh. updateSessionData swaps in new inputs and refreshes again, and the public setters can
 * change single fields between refreshes.
 */
package app.analytics.adobe

import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.adobe.AdobeAdMetadataKey
import com.sky.core.player.sdk.addon.adobe.AdobeAppMetadataKey
import com.sky.core.player.sdk.addon.adobe.AdobeContentType
import com.sky.core.player.sdk.addon.adobe.AdobeVideoMetadataKey as AdobeMetadataKey
import com.sky.core.player.sdk.addon.adobe.AdobePlayerKey
import com.sky.core.player.sdk.addon.adobe.AdobePlayheadKey
import com.sky.core.player.sdk.addon.adobe.AdobeSessionTracker
import com.sky.core.player.sdk.addon.adobe.AdobeTrackingKey
import com.sky.core.player.sdk.addon.adobe.AdobeVideoDateKey
import com.sky.core.player.sdk.addon.adobe.AnalyticsPlaceholder
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider.AdvertBreakData
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider.AdvertData
import com.sky.core.player.sdk.addon.adobe.PlaybackAnalyticsProvider.ChapterData
import com.sky.core.player.sdk.addon.adobe.PlayerMode
import com.sky.core.player.sdk.addon.adobe.isLinear
import com.sky.core.player.sdk.addon.adobe.toContentType
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.player3.SessionOptions
import app.player3.UserMetadata
import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdPositionType
import logging.Logger
import logging.resolveLogTag
import app.util.format.formatUtc
import playback2.ContentType2
import java.util.Date
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Implements PlaybackAnalyticsProvider for one session. The profile id passed in is written
 * unchanged as the tracking id, or as NotAvailable when empty. The DI container supplies the
 * DateProvider lazily, and it supplies TimeZoneUtils again on every time-metadata build.
 */
internal class AdobeMediaSession(
    assetMetadata: VideoMetadata?,
    playoutResponse: PlayoutResponse,
    userMetadata: UserMetadata?,
    sessionMetadata: SessionMetadata,
    sessionOptions: SessionOptions?,
    playerName: String,
    private val deviceContext: DeviceContext,
    private val obfuscatedProfileId: String,
    private val kodein: DI,
) : PlaybackAnalyticsProvider {
    /**
     * Resolved lazily on first access. The live playhead and the time metadata both take the
     * current date only from this provider.
     */
    private val dateProvider by kodein.instance<DateProvider>()
    /**
     * The asset metadata and the playout response are vars because updateSessionData replaces
     * them. The user data, session metadata and options stay fixed for the session.
     */
    private var assetMetadata: VideoMetadata? = assetMetadata
    private var playoutResponse: PlayoutResponse = playoutResponse
    private val userMetadata: UserMetadata? = userMetadata
    private val sessionMetadata: SessionMetadata = sessionMetadata
    private val sessionOptions: SessionOptions? = sessionOptions

    /**
     * The Vod default is overwritten on every refreshMetadata from the playback type and the asset
     * subtype. The live and VOD maps, the linear playhead override and the ad-break position all
     * branch on it.
     */
    override var contentType: AdobeContentType = AdobeContentType.Vod
    /**
     * The placeholder default is replaced in init by the constructor argument.
     */
    private var playerName: String = AnalyticsPlaceholder.NoValue.value
    private var personaId: String = AnalyticsPlaceholder.NoValue.value
    override var channel: String = AnalyticsPlaceholder.NoValue.value
    private var applicationName: String = AnalyticsPlaceholder.NoValue.value
    private var videoPlatform: String = AnalyticsPlaceholder.NoValue.value
    private var applicationVersion: String = AnalyticsPlaceholder.NoValue.value
    /**
     * After refreshMetadata this holds the asset's language, or NotAvailable. getAssetMetadataMap
     * reports it under the video language key.
     */
    override var assetId: String = AnalyticsPlaceholder.NotAvailable.value
    private var mediaType: String = "Asset"
    override var assetName: String = AnalyticsPlaceholder.NoValue.value
    private var videoSubCategory: String = AnalyticsPlaceholder.NoValue.value
    private var displayCategory: String = AnalyticsPlaceholder.NoValue.value
    private var mediaId: String = AnalyticsPlaceholder.NoValue.value
    private var coppa: Boolean = false
    override var customerId: String = AnalyticsPlaceholder.NotAvailable.value
    /**
     * Nullable because the setters accept null. getAssetMetadataMap substitutes NotAvailable for a
     * null playlist or item number.
     */
    private var playlist: String? = AnalyticsPlaceholder.NotAvailable.value
    private var itemNumber: String? = AnalyticsPlaceholder.NotAvailable.value
    private var contentTags: List<String> = listOf()
    /**
     * Extra entries merged into the asset map. They are added only under keys the built-in map
     * does not already use.
     */
    private var customMetadata: Map<String, Any?>? = null
    private var additionalInfo: String? = null
    private var streamId: String? = null

    override var playheadTime: Long = 0L
    /**
     * The session start position. chapterStartTime exposes it in whole milliseconds.
     */
    private var startTime: Duration = Duration.ZERO
    /**
     * In seconds. refreshMetadata sets it to the VOD duration, or to 86,400 for linear types.
     * bufferDuration reads it back.
     */
    private var playhead: Double = 0.0
    override var playheadSeconds: Double = 0.0
    override var playbackRate: Double = 0.0
    override var segmentIndex: Int = 0
    override var playerMode: PlayerMode = PlayerMode.None
    /**
     * Null until setAdPodCount is called. adPodCount reports 0 while it is null.
     */
    private var podCount: Int? = null
    override val adPodCount: Int get() = podCount ?: 0
    /**
     * Starts at 1 and is used as the ad-break position only while offlinePlayback is true.
     */
    override var adCount: Int = 1
    override var fps: Double = 0.0
    override var experienceType: String? = null
    /**
     * Recomputed on each refresh, and true only when contentType is linear.
     */
    private var offlinePlayback: Boolean = false

    private val logTag: String = resolveLogTag("AdobeMediaAnalyticsOneAppProvider")

    /**
     * Runs after every property initializer above it, so refreshMetadata overwrites their defaults
     * instead of being overwritten by them.
     */
    init {
        setPlayerName(playerName)
        refreshMetadata()
    }

    /**
     * A missing position, or any type other than pre-, mid- or post-roll, gives the NoValue
     * placeholder.
     */
    private fun adBreakPositionName(advertBreakData: AdBreak): String {
        return when (advertBreakData.positionWithinStream?.type) {
            AdPositionType.PreRoll -> AnalyticsPlaceholder.PreRoll.value
            AdPositionType.MidRoll -> AnalyticsPlaceholder.MidRoll.value
            AdPositionType.PostRoll -> AnalyticsPlaceholder.PostRoll.value
            else -> AnalyticsPlaceholder.NoValue.value
        }
    }

    /**
     * The three app-level entries: player name, application version and platform name. All are
     * cached strings set at init or refresh.
     */
    private fun getAppInfo(): Map<String, String> {
        return mapOf(
            AdobeVideoAppKey.VideoApp.key to getPlayerName(),
            AdobeAppMetadataKey.Version.key to getApplicationVersion(),
            AdobeVideoAppKey.VideoPlatform.key to getVideoPlatform(),
        )
    }

    /**
     * Missing fields fall back to NotAvailable. The callsign, clip type, TMS id and MVPD fields
     * also treat an empty string as missing and fall back to Unknown, and the screen field falls
     * back to Normal. Other string fields, such as the GTM value, pass an empty string through
     * unchanged.
     */
    private fun getAssetMetadataMap(assetMetadata: VideoMetadata?): Map<String, String> {
        val videoGtm = assetMetadata?.videoGtm ?: AnalyticsPlaceholder.NotAvailable.value
        val videoSport = assetMetadata?.sportsMetadata?.category ?: AnalyticsPlaceholder.NotAvailable.value
        val videoLeague = assetMetadata?.sportsMetadata?.league ?: AnalyticsPlaceholder.NotAvailable.value
        val videoNetwork = assetMetadata?.networkName ?: AnalyticsPlaceholder.NotAvailable.value
        val videoProgram = assetMetadata?.seriesMetadata?.seriesName ?: AnalyticsPlaceholder.NotAvailable.value
        val videoSeason = assetMetadata?.seriesMetadata?.seasonNumber?.toString() ?: AnalyticsPlaceholder.NotAvailable.value
        val videoEpNumber = assetMetadata?.seriesMetadata?.episodeNumber?.toString() ?: AnalyticsPlaceholder.NotAvailable.value
        val videoTitle = assetMetadata?.seriesMetadata?.episodeTitle ?: AnalyticsPlaceholder.NotAvailable.value
        // Tags are joined with commas, so ["a", "b"] becomes "a,b". An empty list becomes
        // NotAvailable.
        val status = getTags().takeIf { it.isNotEmpty() }?.let { it.joinToString(",") }
            ?: AnalyticsPlaceholder.NotAvailable.value
        val videoCat2 = assetMetadata?.subGenre?.takeIf { it.isNotEmpty() }?.let { it.joinToString(",") }
            ?: AnalyticsPlaceholder.NotAvailable.value
        val videoCat1 = assetMetadata?.genre ?: AnalyticsPlaceholder.NotAvailable.value
        val videoInitiate = assetMetadata?.videoInitiate ?: AnalyticsPlaceholder.NotAvailable.value
        // Lowercasing with Locale.ROOT keeps the value independent of the device locale.
        val videoExperience = assetMetadata?.videoExperience?.lowercase(Locale.ROOT)
            ?: AnalyticsPlaceholder.NotAvailable.value
        val videoPlaylist = getPlaylist() ?: AnalyticsPlaceholder.NotAvailable.value
        val videoItemNumber = getItemNumber() ?: AnalyticsPlaceholder.NotAvailable.value
        val videoCuration = assetMetadata?.videoCuration?.type ?: AnalyticsPlaceholder.NotAvailable.value
        val videoSponsor = assetMetadata?.videoSponsor ?: AnalyticsPlaceholder.NotAvailable.value
        val coppaApplies = isCoppaApplies().toString()
        // A null date yields NotAvailable. Otherwise the date is formatted in UTC as
        // month-day-year.
        val videoAirDate = assetMetadata?.tvAirdate.formatDate("MM-dd-yyyy")
        val videoLanguage = assetId
        val videoChannel = channel
        val playerVersion = deviceContext.playerVersion
        val videoCallsign = assetMetadata?.videoCallSign?.takeIf { it.isNotEmpty() }
            ?: AnalyticsPlaceholder.Unknown.value
        val videoClipType = assetMetadata?.videoClipType?.takeIf { it.isNotEmpty() }
            ?: AnalyticsPlaceholder.Unknown.value
        val videoTmsId = assetMetadata?.graceId?.takeIf { it.isNotEmpty() } ?: AnalyticsPlaceholder.Unknown.value
        val videoMvpd = assetMetadata?.videoMvpd?.takeIf { it.isNotEmpty() } ?: AnalyticsPlaceholder.Unknown.value
        val videoScreen = assetMetadata?.videoScreen?.takeIf { it.isNotEmpty() } ?: AnalyticsPlaceholder.Normal.value
        val videoPvid = playoutResponse.contentId ?: AnalyticsPlaceholder.NotAvailable.value

        // The episode title is sent twice, under the title key and under the friendly-name key.
        val metadata = mutableMapOf(
            AdobeMetadataKey.Gtm.key to videoGtm,
            AdobeVideoMetadataKey.VideoSport.key to videoSport,
            AdobeVideoMetadataKey.VideoLeague.key to videoLeague,
            AdobeVideoMetadataKey.VideoNetwork.key to videoNetwork,
            AdobeVideoMetadataKey.VideoProgram.key to videoProgram,
            AdobeVideoMetadataKey.VideoSeason.key to videoSeason,
            AdobeVideoMetadataKey.VideoEpNumber.key to videoEpNumber,
            AdobeVideoMetadataKey.VideoTitle.key to videoTitle,
            AdobeMediaKey.AmediaFriendlyName.key to videoTitle,
            AdobeMetadataKey.Status.key to status,
            AdobeVideoMetadataKey.VideoSubCat2.key to videoCat2,
            AdobeVideoMetadataKey.VideoSubCat1.key to videoCat1,
            AdobeMetadataKey.VideoInitiate.key to videoInitiate,
            AdobeMetadataKey.VideoExperience.key to videoExperience,
            AdobeMetadataKey.VideoPlaylist.key to videoPlaylist,
            AdobeMetadataKey.VideoItemNumber.key to videoItemNumber,
            AdobeMetadataKey.VideoCuration.key to videoCuration,
            AdobeMetadataKey.VideoSponsor.key to videoSponsor,
            AdobeMetadataKey.CoppaApplies.key to coppaApplies,
            AdobeMetadataKey.VideoLanguage.key to videoLanguage,
            AdobeVideoMetadataKey.VideoAirDate.key to videoAirDate,
            AdobeMetadataKey.Channel.key to videoChannel,
            AdobePlayerKey.PlayerVersion.key to playerVersion,
            AdobeMetadataKey.DMP.key to getDmpFlag(),
            AdobeVideoMetadataKey.VideoMvpd.key to videoMvpd,
            AdobeVideoMetadataKey.VideoScreen.key to videoScreen,
            AdobeVideoMetadataKey.VideoCallSign.key to videoCallsign,
            AdobeVideoMetadataKey.VideoClipType.key to videoClipType,
            AdobeVideoMetadataKey.VideoTmsId.key to videoTmsId,
            AdobeVideoMetadataKey.VideoPvid.key to videoPvid,
        )
        // Custom entries never replace a built-in key. A colliding entry is logged and dropped. A
        // null or empty value becomes Unknown, and any other value goes through toString, so 42
        // becomes "42".
        getCustomMetadata()?.forEach {
            if (!metadata.containsKey(it.key)) {
                metadata[it.key] = it.value?.toString()?.takeIf { it.isNotEmpty() } ?: AnalyticsPlaceholder.Unknown.value
            } else {
                Logger.w(logTag) { "Custom property for `${it.key}` dropped as it will overwrite an existing value" }
            }
        }
        return metadata
    }

    /**
     * Per field, the content type picks the source. Linear and ExclusiveChannel use the service
     * key, Live uses the content id, and other types get placeholders.
     */
    private fun getLiveMetadataMap(assetMetadata: ProgrammeMetadata?): Map<String, String> {
        val videoName = assetMetadata?.identifier?.takeIf { it.isNotEmpty() }
            ?: AnalyticsPlaceholder.NotAvailable.value
        // The programme start time is formatted in UTC as month-day-year. A missing start gives
        // NotAvailable.
        val publishDate = assetMetadata?.programmeStarted
            ?.let { formatUtc(it.time.milliseconds, "MM-dd-yyyy") }
            ?: AnalyticsPlaceholder.NotAvailable.value
        val startTime = assetMetadata?.currentContentSegmentEpochStartTimeInSeconds?.toString()
            ?: AnalyticsPlaceholder.NoValue.value
        // Live types use the lowercased enum name, so Linear becomes "linear" and ExclusiveChannel
        // becomes "exclusivechannel". Any other type gets NoValue.
        val streamType = contentType.let {
            when (it) {
                AdobeContentType.Linear,
                AdobeContentType.ExclusiveChannel,
                AdobeContentType.Live,
                -> contentType.name.lowercase(Locale.ROOT)
                else -> AnalyticsPlaceholder.NoValue.value
            }
        }

        // Added to the map only when present; see the check after the map is built.
        val mediaId = playoutResponse.thirdPartyData?.freewheel?.contentId
        // Linear types prefix the service key, so a service key of "ABC" gives "Linear:ABC". A
        // missing source gives NotAvailable.
        val asset = contentType.let {
            when (it) {
                AdobeContentType.Linear, AdobeContentType.ExclusiveChannel ->
                    playoutResponse.serviceKey?.let { serviceKey -> "Linear:$serviceKey" }
                AdobeContentType.Live -> playoutResponse.contentId
                else -> null
            }
        } ?: AnalyticsPlaceholder.NotAvailable.value
        // For linear types this is the bare service key, without the prefix used for the asset.
        val videoGuid = contentType.let {
            when (it) {
                AdobeContentType.Linear, AdobeContentType.ExclusiveChannel -> playoutResponse.serviceKey
                AdobeContentType.Live -> playoutResponse.contentId
                else -> null
            }
        } ?: AnalyticsPlaceholder.NotAvailable.value

        // Falls back to one day in seconds when no length is known
        val length = contentType.let {
            // A 5,400,000 ms duration becomes 5400.0 and is reported as "5400.0". The fallback is
            // the Int 86,400, which is reported as "86400".
            when (it) {
                AdobeContentType.Linear, AdobeContentType.ExclusiveChannel, AdobeContentType.Live ->
                    assetMetadata?.durationInMilliseconds
                        ?.milliseconds
                        ?.toDouble(DurationUnit.SECONDS)
                else -> null
            }
        } ?: 86_400
        // For linear types this is the number of seconds since the programme started: a start
        // 90,000 ms before now gives 90.0. Without a start time it is the NotAvailable string.
        // Every other type reports fps.
        val playhead = contentType.let {
            when (it) {
                AdobeContentType.Linear, AdobeContentType.ExclusiveChannel -> dateProvider.currentDate.time.let { now ->
                    assetMetadata?.programmeStarted
                        ?.let { started -> (now - started.time).milliseconds.toDouble(DurationUnit.SECONDS) }
                        ?: AnalyticsPlaceholder.NotAvailable.value
                }
                else -> fps
            }
        }
        // This differs from videoGuid only in that FullEventReplay also takes the content id.
        val videoPvid = contentType.let {
            when (it) {
                AdobeContentType.Linear, AdobeContentType.ExclusiveChannel -> playoutResponse.serviceKey
                AdobeContentType.Live, AdobeContentType.FullEventReplay -> playoutResponse.contentId
                else -> null
            }
        } ?: AnalyticsPlaceholder.NotAvailable.value

        // The position is always reported as "1" in this map.
        val metadata = mutableMapOf(
            AdobeMetadataKey.Name.key to videoName,
            AdobeMetadataKey.PublishDate.key to publishDate,
            AdobeMetadataKey.StartTime.key to startTime,
            AdobePlayerKey.PlayerName.key to getPlayerName(),
            AdobePlayheadKey.Playhead.key to playhead.toString(),
            AdobeMetadataKey.Length.key to length.toString(),
            AdobeMetadataKey.StreamType.key to streamType,
            AdobeMetadataKey.Position.key to "1",
            AdobeMetadataKey.Asset.key to asset,
            AdobeMetadataKey.AdobeAssetId.key to asset,
            AdobeVideoMetadataKey.VideoGuid.key to videoGuid,
            AdobeMetadataKey.VideoPvid.key to videoPvid,
        )
        mediaId?.let { metadata[AdobeMetadataKey.MediaId.key] = it }
        return metadata
    }

    /**
     * Linear types report no length, which becomes NotAvailable. For other types a 1,234,000 ms
     * duration becomes "1234.0". The playout content id fills the asset, asset-id and GUID keys.
     */
    private fun getVodMetadataMap(assetMetadata: VodMetadata?): Map<String, String> {
        val publishDate = assetMetadata?.availableSince.formatDate("MM-dd-yyyy")
        val asset = playoutResponse.contentId ?: AnalyticsPlaceholder.NotAvailable.value
        val length =
            when (contentType) {
                AdobeContentType.Linear, AdobeContentType.ExclusiveChannel ->
                    null
                else ->
                    assetMetadata?.durationInMilliseconds
                        ?.milliseconds
                        ?.toDouble(DurationUnit.SECONDS)
            }

        val metadata = mutableMapOf(
            AdobeMetadataKey.Asset.key to asset,
            AdobeMetadataKey.AdobeAssetId.key to asset,
            AdobeMetadataKey.PublishDate.key to publishDate,
            AdobeMetadataKey.Length.key to (length?.toString() ?: AnalyticsPlaceholder.NotAvailable.value),
            AdobeVideoMetadataKey.VideoGuid.key to asset,
        )
        playoutResponse.thirdPartyData?.freewheel?.contentId?.let { metadata[AdobeMetadataKey.MediaId.key] = it }
        return metadata.toMap()
    }

    /**
     * The inverse of the COPPA flag: "N" when COPPA applies, otherwise "Y". The content and ad
     * dictionaries both use it.
     */
    private fun getDmpFlag() =
        if (isCoppaApplies()) {
            "N"
        } else {
            "Y"
        }

    /**
     * Shared by the air date and the VOD publish date, so both use the same UTC formatting and the
     * same NotAvailable fallback.
     */
    private fun Date?.formatDate(format: String): String {
        return this?.let { formatUtc(it.time.milliseconds, format) } ?: AnalyticsPlaceholder.NotAvailable.value
    }

    /**
     * putAll replaces existing keys, so when two merged maps share a key, the entry from the later
     * map wins. The VOD or live map is merged last.
     */
    override fun buildMediaInformationDictionary(): Map<String, String> {
        val metadata: MutableMap<String, String> = mutableMapOf()
        metadata.putAll(getTimeMetadata())
        metadata.putAll(getAppInfo())
        metadata.putAll(getAssetMetadataMap(assetMetadata))
        metadata[AdobeTrackingKey.PersonaId.key] = getPersonaId()
        metadata[AdobeTrackingKey.TrackingID.key] =
            obfuscatedProfileId.takeIf { it.isNotEmpty() } ?: AnalyticsPlaceholder.NotAvailable.value

        // The branch is chosen by runtime type, with VodMetadata checked first. Null or any other
        // metadata type adds nothing.
        metadata.putAll(
            assetMetadata.let {
                when (it) {
                    is VodMetadata -> getVodMetadataMap(it)
                    is ProgrammeMetadata -> getLiveMetadataMap(it)
                    else -> emptyMap()
                }
            },
        )
        return metadata
    }

    /**
     * Converting to whole milliseconds truncates any sub-millisecond part.
     */
    override val chapterStartTime: Long get() = startTime.inWholeMilliseconds

    override val bufferDuration: Double get() = playhead

    override val playheadPosition: Double get() = playheadSeconds

    /**
     * A missing length defaults to one day, 86,400 seconds. The start time is converted to
     * seconds, so 90 s gives 90.0. The title comes from the media type set during refresh.
     */
    override fun createChapterData(chapterNumber: Int, chapterStartTime: Duration, chapterLength: Duration?): ChapterData {
        val chapterTitle = AdobeSessionTracker.chapterTitle(getMediaType(), chapterNumber)
        val length = chapterLength ?: 86_400.seconds
        return ChapterData(
            name = chapterTitle,
            position = chapterNumber,
            length = length.toDouble(DurationUnit.SECONDS),
            startTime = chapterStartTime.toDouble(DurationUnit.SECONDS),
        )
    }

    /**
     * Passing null makes adPodCount report 0 again.
     */
    override fun setAdPodCount(count: Int?) {
        this.podCount = count
    }

    /**
     * For advertiser, creative id and creative name, the Conviva insight value is preferred and
     * the ad's own field is the elvis fallback. The friendly name always uses the ad name.
     */
    override fun buildAdvertMediaInformationDictionary(advertData: Ad?): Map<String, String> {
        return mutableMapOf(
            AdobeAdMetadataKey.AdvertPlayerName.key to getPlayerName(),
            AdobeAdMetadataKey.DMP.key to getDmpFlag(),
        ).apply {
            putWithFallback(
                AdobeAdMetadataKey.Advertiser.key,
                advertData?.convivaAdInsights?.advertiserId ?: advertData?.advertiser,
            )
            putWithFallback(
                AdobeAdMetadataKey.CreativeId.key,
                advertData?.convivaAdInsights?.creativeId ?: advertData?.creativeId,
            )
            putWithFallback(
                AdobeAdMetadataKey.CreativeName.key,
                advertData?.convivaAdInsights?.creativeName ?: advertData?.name,
            )
            putWithFallback(AdobeMediaKey.AmediaAdFriendlyName.key, advertData?.name)
        }
    }

    /**
     * In offline mode the position is adCount. Otherwise it is the 1-based index within the
     * stream, so index 0 or a missing position gives "1". A start of 30,000 ms becomes 30.0
     * seconds.
     */
    override fun createAdvertBreakData(advertBreakData: AdBreak): AdvertBreakData {
        val position = if (offlinePlayback) {
            adCount.toString()
        } else {
            ((advertBreakData.positionWithinStream?.index ?: 0) + 1).toString()
        }

        return AdvertBreakData(
            name = adBreakPositionName(advertBreakData),
            position = position,
            startTime = advertBreakData.startTime.milliseconds.toDouble(DurationUnit.SECONDS),
        )
    }

    /**
     * The position is 1-based as a double, so index 2 gives 3.0 and a missing position gives 1.0.
     * A duration of 15,000 ms becomes a length of 15.0 seconds.
     */
    override fun createAdvertData(advertData: Ad): AdvertData {
        return AdvertData(
            name = advertData.name ?: AnalyticsPlaceholder.NotAvailable.value,
            identifier = advertData.identifier,
            position = ((advertData.positionWithinAdBreak?.index ?: 0) + 1).toDouble(),
            length = advertData.duration.milliseconds.toDouble(DurationUnit.SECONDS),
        )
    }

    /**
     * Shifts the current epoch time by the timezone offset, then formats it as UTC, which yields
     * local wall-clock fields. With a +1 hour offset, 23:30 UTC gives hour "00" and the next day's
     * date. The day name is always English because of Locale.US.
     */
    fun getTimeMetadata(): Map<String, String> {
        val currentTime = dateProvider.currentDate.time.milliseconds
        val timeZoneOffset: Duration = kodein.direct.instance<TimeZoneUtils>().timezoneOffset

        val localTime = currentTime + timeZoneOffset
        val videoDate = formatUtc(localTime, "MM-dd-yyyy")
        val videoDay = formatUtc(localTime, "EEEE", Locale.US)
        val videoHour = formatUtc(localTime, "HH")
        val videoMinute = formatUtc(localTime, "mm")

        // The sign is inverted and fractional hours truncate toward zero, so +1h reports "-1" and
        // +5h30m reports "-5".
        val convertedTimeZoneOffset = -timeZoneOffset.inWholeHours

        return mapOf(
            AdobeVideoDateKey.Date.key to videoDate,
            AdobeVideoDateKey.Day.key to videoDay,
            AdobeVideoDateKey.Hour.key to videoHour,
            AdobeVideoDateKey.Minute.key to videoMinute,
            AdobeVideoDateKey.TimeZone.key to convertedTimeZoneOffset.toString(),
        )
    }

    fun getTags(): List<String> = contentTags

    /**
     * The tags feed the status key of the asset map. refreshMetadata resets them from the account
     * segment.
     */
    fun setTags(tags: List<String>) {
        this.contentTags = tags
    }

    fun setApplicationName(name: String) {
        this.applicationName = name
    }

    fun setApplicationVersion(version: String) {
        this.applicationVersion = version
    }

    fun getApplicationVersion(): String = applicationVersion

    fun setDisplayCategory(category: String) {
        this.displayCategory = category
    }

    fun setMediaId(id: String) {
        this.mediaId = id
    }

    /**
     * Reports the media id that refreshMetadata takes from the Freewheel content id, or
     * NotAvailable.
     */
    override val contentId: String get() = mediaId

    fun isCoppaApplies(): Boolean = coppa

    /**
     * Drives both the CoppaApplies entry and the DMP flag in the content and ad dictionaries.
     */
    fun setCoppa(applies: Boolean) {
        this.coppa = applies
    }

    fun setAdditionalInfo(info: String?) {
        this.additionalInfo = info
    }

    fun setPlaylist(playlist: String?) {
        this.playlist = playlist
    }

    fun setItemNumber(itemNumber: String?) {
        this.itemNumber = itemNumber
    }

    fun getCustomMetadata(): Map<String, Any?>? = customMetadata

    fun setCustomMetadata(metadata: Map<String, Any?>?) {
        this.customMetadata = metadata
    }

    /**
     * Order matters here. setPlaybackType must run before the isLinear check, and the linear
     * branch then overrides any VOD-duration playhead. Every call resets the fields that the
     * public setters may have changed.
     */
    private fun refreshMetadata() {
        assetName = assetMetadata?.identifier ?: AnalyticsPlaceholder.NoValue.value
        setMediaType(AdobeSessionTracker.titleOf(assetMetadata))
        setMediaId(playoutResponse.thirdPartyData?.freewheel?.contentId ?: AnalyticsPlaceholder.NotAvailable.value)
        setPlaybackType(ContentType2.resolve(playoutResponse.playbackType, assetMetadata?.subType).toContentType())
        setVideoPlatform(deviceContext.platformName)
        setApplicationVersion(deviceContext.applicationVersion)
        setApplicationName(deviceContext.applicationName)
        assetId = assetMetadata?.language ?: AnalyticsPlaceholder.NotAvailable.value

        // onDomain is three-state. true or false gives a fixed label. null falls back to a
        // non-empty channel name, or to NotAvailable.
        val channelName: String = when {
            assetMetadata?.onDomain == true -> "On-Domain"
            assetMetadata?.onDomain == false -> "Off-Domain"
            else -> assetMetadata?.channelName?.takeIf { it.isNotEmpty() } ?: AnalyticsPlaceholder.NotAvailable.value
        }
        channel = channelName

        setDisplayCategory(assetMetadata?.subGenre?.takeIf { it.isNotEmpty() }?.let { it.joinToString(",") }
            ?: AnalyticsPlaceholder.NotAvailable.value)
        setAdobeAssetId(assetMetadata?.genre ?: AnalyticsPlaceholder.NotAvailable.value)

        (assetMetadata as? VodMetadata)?.durationInMilliseconds
            ?.milliseconds?.toDouble(DurationUnit.SECONDS)
            ?.let { setPlayhead(it) }
        // For linear content the playhead becomes one day in seconds and offline mode is enabled.
        // Offline mode switches ad-break positions to adCount.
        if (contentType.isLinear()) {
            setPlayhead(86_400.0)
            offlinePlayback = true
        } else {
            offlinePlayback = false
        }
        val playlistId = userMetadata?.playlist?.playlistIdentifier
            ?: AnalyticsPlaceholder.NotAvailable.value
        setPlaylist(playlistId)

        // The position is stringified, so 3 becomes "3". With no playlist the value is
        // NotAvailable.
        val playlistItemNumber = userMetadata?.playlist?.let {
            it.positionInPlaylist.toString()
        } ?: AnalyticsPlaceholder.NotAvailable.value
        setItemNumber(playlistItemNumber)
        setCoppa(userMetadata?.coppaApplies ?: false)
        setTags(userMetadata?.accountSegment ?: emptyList())
        // Custom properties are looked up by the AdobeMedia addon name. A missing entry leaves
        // customMetadata null.
        setCustomMetadata(sessionMetadata.analyticsCustomProperties[AddonName.AdobeMedia] as Map<String, Any?>?)

        // The session option takes precedence over the bookmark. With neither, the start is zero.
        // 120,000 ms becomes a two-minute start time.
        val sessionTime = sessionOptions?.startPositionInMilliseconds ?: playoutResponse.bookmark?.positionMS
        setStartTime(sessionTime?.milliseconds ?: Duration.ZERO)
    }

    fun setStartTime(time: Duration) {
        this.startTime = time
    }

    /**
     * The session id is stored as the persona id, which the content dictionary reports under the
     * PersonaId key.
     */
    override fun setSessionId(id: String) {
        this.personaId = id
    }

    fun getPersonaId(): String = personaId

    fun setPlaybackType(type: AdobeContentType) {
        this.contentType = type
    }

    fun setPlayhead(value: Double) {
        this.playhead = value
    }

    /**
     * A null playout response keeps the current one. The asset metadata is always replaced, even
     * with null. The refresh then recomputes every derived field from these inputs.
     */
    override fun updateSessionData(playoutResponse: PlayoutResponse?, assetMetadata: VideoMetadata?) {
        if (playoutResponse != null) {
            this.playoutResponse = playoutResponse
        }
        this.assetMetadata = assetMetadata
        refreshMetadata()
    }

    /**
     * Stores the value into videoSubCategory. refreshMetadata passes the genre here.
     */
    fun setAdobeAssetId(id: String) {
        this.videoSubCategory = id
    }

    fun setVideoPlatform(platform: String) {
        this.videoPlatform = platform
    }

    fun getVideoPlatform(): String = videoPlatform

    /**
     * Called from init before the first refresh. Later calls change the name used in the app info,
     * the live map and the ad dictionary.
     */
    fun setPlayerName(name: String) {
        this.playerName = name
    }

    fun getPlayerName(): String {
        return this.playerName
    }

    /**
     * The media type supplies the prefix for chapter titles in createChapterData. refreshMetadata
     * derives it from the asset metadata.
     */
    fun setMediaType(type: String) {
        this.mediaType = type
    }

    fun getMediaType(): String = mediaType

    fun getPlaylist(): String? {
        return playlist
    }

    fun getItemNumber(): String? {
        return itemNumber
    }

    fun setStreamId(streamId: String?) {
        this.streamId = streamId
    }
}
