/*
 * Builds string-keyed metadata maps and small data records for an Adobe media heartbeat tracker
 * from a playout response, optional user metadata, session options and a device context. The
 * constructor stores these inputs and runs initializeData, which writes derived values into the
 * overridable properties. The build methods read those properties each time they are called, so
 * their output follows whatever state the fields hold at that moment. updateSessionData can swap
 * in a new playout response and then reruns initializeData, which resets every field it sets. Date
 * values come from a date provider and a time zone utility, both resolved from the DI container.
 */
package com.sky.core.player.sdk.addon.adobe.oneapp

import com.conviva.utils.Lang
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.KotlinDateProvider
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.addon.common.data.AnalyticsStreamType
import com.sky.core.player.addon.common.internal.util.NativeLocale
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import com.sky.core.player.addon.common.metadata.AssetMetadata
import com.sky.core.player.addon.common.metadata.LiveMetadata
import com.sky.core.player.addon.common.metadata.VodMetadata
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.addon.common.session.CommonSessionOptions
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.addon.adobe.AdobeExternalDisplayType
import com.sky.core.player.sdk.addon.adobe.AdobeMediaAnalyticsProvider
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConstants
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatAnalyticsProvider
import com.sky.core.player.sdk.addon.adobe.AdobeMediaMetadataKey
import com.sky.core.player.sdk.addon.adobe.AdobeMediaStreamType
import com.sky.core.player.sdk.addon.adobe.isLive
import com.sky.core.player.sdk.addon.adobe.toAdobeMediaStreamType
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import java.util.Date

class AdobeMediaAnalyticsOneAppProvider(
    assetMetadata: AssetMetadata?,
    playoutResponseData: CommonPlayoutResponseData,
    private val userMetadata: UserMetadata?,
    private val sessionOptions: CommonSessionOptions?,
    playerName: String,
    private val deviceContext: DeviceContext,
    val obfuscatedProfileId: String,
    val kodein: DI
): AdobeMediaHeartbeatAnalyticsProvider {
    /**
     * Resolved from kodein through a delegate, so it is looked up on first use. Its epochMs
     * supplies the current time for buildVideoDateMetadata.
     */
    private val kotlinDateProvider by kodein.instance<KotlinDateProvider>()
    /**
     * Logger bound with this class name as its argument; it is used only to warn when a custom
     * property is dropped in buildVideoAssetAnalyticsCommonMetadata.
     */
    private val logger: NativeLogger by kodein.instance(arg = "AdobeMediaAnalyticsOneAppProvider")

    /**
     * Mutable copy of the constructor argument so that updateSessionData can replace it.
     * initializeData and the map builders read this field, not the parameter.
     */
    private var playoutResponseData = playoutResponseData
    private var assetMetadata: AssetMetadata? = null
    /**
     * Refilled from userMetadata on every initializeData run and joined with commas into the
     * status value of the common metadata.
     */
    override var accountSegment: List<String> = listOf()
    /**
     * Placeholder until initializeData copies the app name from deviceContext, which happens
     * during construction.
     */
    override var applicationName: String = AdobeMediaConstants.NoValue.value
    override var applicationVersion: String = AdobeMediaConstants.NoValue.value
    /** The identifier of the media.  */
    override var assetIdentifier: String = AdobeMediaConstants.NoValue.value
    /** The name of the media asset.  */
    override var assetName: String = AdobeMediaConstants.NoValue.value
    /** The name of the programme of the media asset.  */
    override var programmeName: String = "Asset"
    /** Original language of programme  */
    override var assetOriginalLanguage: String = AdobeMediaConstants.NotAvailable.value
    /** The length of the asset in seconds. For live streams the length is set to 24 hours.  */
    override var assetDurationInSeconds: Double = 0.0
    /** The stream type of assets to be tracked  */
    override var assetType: AdobeMediaStreamType = AdobeMediaStreamType.Vod
    /** Name of the channel  */
    override var channel: String = AdobeMediaConstants.NoValue.value
    /** The current chapter index.  */
    override var chapterIndex: Int = 1
    /** Whether the COPPA restrictions apply or not.  */
    override var coppaApplies: Boolean = false
    /** Current bitrate of stream, expressed in bits per second  */
    override var currentBitrateInBps: Long = 0
    /** Current number of dropped frames  */
    override var currentDroppedFrames: Int = 0
    /** Current number of frames per second  */
    override var currentFps: Double = 0.0
    /** Current media playhead position.  */
    override var currentPlaybackTimeInSeconds: Double = 0.0
    /** Custom properties injected into the `UserMetadata`. */
    override var customProperties: Map<String, Any>? = null
    /** The genre of the media asset.  */
    override var genre: String = AdobeMediaConstants.NoValue.value
    /** The obfuscated persona ID.  */
    override var obfuscatedPersonaId: String = AdobeMediaConstants.NoValue.value
    /** The platform name of the device.  */
    override var platform: String = AdobeMediaConstants.NoValue.value
    /** Name of the player being tracked  */
    override var playerName: String = AdobeMediaConstants.NoValue.value
    /** The identifier of the playlist.  */
    override var playlistIdentifier: String? = AdobeMediaConstants.NotAvailable.value
    /** The position of the media in the playlist.  */
    override var positionInPlaylist: String? = AdobeMediaConstants.NotAvailable.value
    /** Screen mode for external display  */
    override var screen: AdobeExternalDisplayType = AdobeExternalDisplayType.None
    /** The start position of playback.  */
    override var playbackStartPos: Duration = Duration.ZERO
    /** Sub-type of the media asset.  */
    override var subType: String = AdobeMediaConstants.NoValue.value
    /** Indicates whether the asset content is live or not.  */
    private var isLive: Boolean = false
    /** The startup time in seconds.  */
    override var startupTimeInSeconds: Double = 0.0

    /**
     * playerName is assigned here and nowhere in initializeData, so the constructor value survives
     * later updateSessionData calls.
     */
    init {
        this.playerName = playerName
        initializeData()
    }

    private fun initializeData() {

        this.assetName = AdobeMediaConstants.NoValue.value
        this.programmeName = AdobeMediaAnalyticsProvider.getProgrammeName(null)
        // Uses the third-party content id from the playout response when one is present, otherwise
        // NotAvailable.
        this.assetIdentifier = (playoutResponseData.thirdPartyData?.freewheel?.contentId ?: AdobeMediaConstants.NotAvailable.value)
        // Maps the playback type to a stream type. The result decides the live branch below, the
        // break position rule and the linear metadata values.
        this.assetType = AnalyticsStreamType.fromPlaybackAndSubType(playoutResponseData.playbackType).toAdobeMediaStreamType()
        this.platform = deviceContext.platformName
        this.applicationVersion = deviceContext.appVersion
        this.applicationName = deviceContext.appName
        this.assetOriginalLanguage = AdobeMediaConstants.NotAvailable.value
        this.channel = when (null) {
            true -> "On-Domain"
            false -> "Off-Domain"
            else -> {
                AdobeMediaConstants.NotAvailable.value
            }
        }
        this.subType = AdobeMediaConstants.NotAvailable.value
        this.genre = AdobeMediaConstants.NotAvailable.value
        // Live stream types get a fixed length of 24 hours, which is 86400 seconds, and set
        // isLive. buildAdvertBreakDataProvider reads isLive to choose how it numbers breaks.
        if (assetType.isLive) {
            this.assetDurationInSeconds = 24.0 * 60.0 * 60.0
            this.isLive = true
        } else {
            this.isLive = false
        }

        this.playlistIdentifier = AdobeMediaConstants.NotAvailable.value
        this.positionInPlaylist = AdobeMediaConstants.NotAvailable.value
        // With no userMetadata, COPPA is treated as not applying, segments are empty and there are
        // no custom properties. coppaApplies later picks the DMP flag through dmpString.
        coppaApplies = userMetadata?.coppaApplies ?: false
        accountSegment = userMetadata?.accountSegment ?: listOf()
        // Only the custom properties stored under the AdobeMedia addon name are taken; properties
        // for other addons are ignored.
        customProperties = userMetadata?.customProperties?.get(AddonName.AdobeMedia)

        // The session start position takes priority over the bookmark, and the value is in
        // milliseconds. For example, with no session option and a bookmark of 90000 ms the start
        // is 90 s; when both are null it is zero.
        playbackStartPos = (sessionOptions?.startPositionInMilliseconds ?: playoutResponseData.bookmark?.positionMS)?.milliseconds ?: Duration.ZERO
    }

    /**
     * Joins four maps with +, so on a duplicate key the later map wins, and the persona and
     * tracking entries at the end override any earlier value. The date part is recomputed on every
     * call, so repeated calls can return different hour or minute values.
     */
    override fun buildMediaInformationDictionary(): Map<String, String> {
        return buildVideoDateMetadata() + buildVideoAppInformationMetadata() + buildVideoAssetAnalyticsCommonMetadata(null) + mapOf(
            AdobeMediaMetadataKey.User.PersonaId.key to obfuscatedPersonaId,
            AdobeMediaMetadataKey.User.TrackingID.key to (obfuscatedProfileId.takeIf { it.isNotEmpty() }
                ?: AdobeMediaConstants.NotAvailable.value)
        )
    }

    /**
     * Starts with the player name and the DMP flag, then adds four advert fields. Each of these
     * falls back to NotAvailable when its source is null.
     */
    override fun buildAdvertMediaInformationDictionary(
        advertData: AdData?
    ): Map<String, String> {
        val metadataMap = mutableMapOf<String, String>(
            AdobeMediaMetadataKey.Advert.AdvertPlayerName.key to playerName,
            AdobeMediaMetadataKey.Advert.DMP.key to dmpString()
        )

        // Local helper that stores NotAvailable for a null value. An empty string is stored as it
        // is.
        fun putAndDefaultToNA(key: String, rawValue: String?) =
            with(rawValue ?: AdobeMediaConstants.NotAvailable.value) {
                metadataMap[key] = this
            }

        // Prefers the convivaAdInsights value over the ad's own field. For example, a null
        // insights advertiserId with advertiser "X" gives "X", and when both are null the result
        // is NotAvailable.
        putAndDefaultToNA(
            AdobeMediaMetadataKey.Advert.Advertiser.key,
            advertData?.convivaAdInsights?.advertiserId ?: advertData?.advertiser
        )
        putAndDefaultToNA(
            AdobeMediaMetadataKey.Advert.CreativeId.key,
            advertData?.convivaAdInsights?.creativeId ?: advertData?.creativeId
        )
        putAndDefaultToNA(
            AdobeMediaMetadataKey.Advert.CreativeName.key,
            advertData?.convivaAdInsights?.creativeName ?: advertData?.name
        )
        // The friendly name always comes from advertData.name and never from the insights data.
        putAndDefaultToNA(
            AdobeOneAppMediaMetadataKey.Advert.AmediaAdFriendlyName.key,
            advertData?.name
        )

        return metadataMap
    }

    /**
     * Builds the advertisement data that will be sent to Adobe Heartbeat.
     */
    override fun buildAdvertDataProvider(
        advertData: AdData
    ): AdobeMediaHeartbeatAnalyticsProvider.AdvertData {
        // A missing ad name becomes NotAvailable; the identifier is passed through unchanged.
        val advertName = advertData.name ?: AdobeMediaConstants.NotAvailable.value
        // A missing index counts as 0, so the first ad is 1.0 and an ad at index 2 is 3.0.
        val advertPosition =
            (advertData.positionWithinAdBreak?.index ?: 0).toDouble() + 1.0 // Adobe indices should start from 1 not 0
        // The duration is read as milliseconds and converted to seconds; for example, 15000
        // becomes 15.0.
        val advertLengthInSeconds = advertData.duration.milliseconds.toDouble(DurationUnit.SECONDS)
        val advertId = advertData.identifier

        return AdobeMediaHeartbeatAnalyticsProvider.AdvertData(
            advertName, advertId, advertPosition, advertLengthInSeconds
        )
    }

    /**
     * For live content the break position is the current chapterIndex, which starts at 1.
     * Otherwise it is the stream index plus one, so index 0 or a missing index gives "1" and index
     * 3 gives "4".
     */
    override fun buildAdvertBreakDataProvider(
        advertBreakData: AdBreakData
    ): AdobeMediaHeartbeatAnalyticsProvider.AdvertBreakData {
        val breakType = adType(advertBreakData)
        val breakPosition = if (isLive) {
            chapterIndex.toString()
        } else {
            ((advertBreakData.positionWithinStream?.index ?: 0) + 1).toString()
        }
        val breakLengthInSeconds = advertBreakData.startTime.milliseconds.toDouble(DurationUnit.SECONDS)

        return AdobeMediaHeartbeatAnalyticsProvider.AdvertBreakData(
            breakType, breakPosition, breakLengthInSeconds
        )
    }

    /**
     * Reports the player name, the app version and the platform that initializeData copied from
     * the device context.
     */
    private fun buildVideoAppInformationMetadata(): Map<String, String> {
        return mapOf(
            AdobeOneAppMediaMetadataKey.AppInfo.VideoApp.key to playerName,
            AdobeMediaMetadataKey.AppInfo.Version.key to applicationVersion,
            AdobeOneAppMediaMetadataKey.AppInfo.VideoPlatform.key to platform
        )
    }

    /**
     * The playout contentId, or NotAvailable, fills the asset, asset id and GUID keys. No date is
     * passed to the formatter, so the publish date is NotAvailable. MediaId is added only when a
     * third-party content id exists.
     */
    private fun buildVideoAssetAnalyticsVodMetadata(
        assetMetadata: VodMetadata?
    ): Map<String, String> {
        val publishDate =
            formatDateOrNotAvailable(null, dateFormat = "MM-dd-yyyy")
        val assetId =
            playoutResponseData.contentId ?: AdobeMediaConstants.NotAvailable.value

        val vodMap = mutableMapOf<String, String>(
            AdobeMediaMetadataKey.VideoInfo.Asset.key to assetId,
            AdobeMediaMetadataKey.VideoInfo.AdobeAssetId.key to assetId,
            AdobeMediaMetadataKey.VideoInfo.PublishDate.key to publishDate,
            AdobeMediaMetadataKey.VideoInfo.Length.key to null.toString(),
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoGuid.key to assetId
        )

        playoutResponseData.thirdPartyData?.freewheel?.contentId?.let {
            vodMap[AdobeMediaMetadataKey.VideoInfo.MediaId.key] = it
        }

        return vodMap.toMap()
    }

    /**
     * Builds linear metadata in which name, publish date and start time are fixed placeholders,
     * and the length and position are fixed at 86400 and "1".
     */
    private fun buildVideoAssetAnalyticsLinearMetadata(
        assetMetadata: LiveMetadata?
    ): Map<String, String> {
        val assetName = AdobeMediaConstants.NotAvailable.value
        val publishDate = AdobeMediaConstants.NotAvailable.value
        val startTime = AdobeMediaConstants.NoValue.value
        // For the three live-like types the stream type is the enum name in lower case, so
        // ExclusiveChannel becomes "exclusivechannel"; any other type gets NoValue.
        val streamType = when (assetType) {
            AdobeMediaStreamType.Linear,
            AdobeMediaStreamType.ExclusiveChannel,
            AdobeMediaStreamType.Live -> assetType.name.lowercase()
            else -> AdobeMediaConstants.NoValue.value
        }
        val mediaId = playoutResponseData.thirdPartyData?.freewheel?.contentId
        // Linear and exclusive-channel assets use the service key with a prefix, so service key
        // "abc" gives "Linear:abc". Live assets use contentId, and a missing value becomes
        // NotAvailable.
        val assetId = when (assetType) {
            AdobeMediaStreamType.Linear,
            AdobeMediaStreamType.ExclusiveChannel -> playoutResponseData.serviceKey?.let { "Linear:$it" }
            AdobeMediaStreamType.Live -> playoutResponseData.contentId
            else -> null
        } ?: AdobeMediaConstants.NotAvailable.value

        // Like the asset id, but the service key is used without the prefix.
        val videoGuid = when (assetType) {
            AdobeMediaStreamType.Linear, AdobeMediaStreamType.ExclusiveChannel -> playoutResponseData.serviceKey
            AdobeMediaStreamType.Live -> playoutResponseData.contentId
            else -> null
        } ?: AdobeMediaConstants.NotAvailable.value
        // Linear and exclusive-channel types report NotAvailable. Other types report
        // currentPlaybackTimeInSeconds, so 12.5 becomes "12.5".
        val playhead: Any = when (assetType) {
            AdobeMediaStreamType.Linear, AdobeMediaStreamType.ExclusiveChannel -> {
                kotlinDateProvider.epochMs
                AdobeMediaConstants.NotAvailable.value
            }
            else -> currentPlaybackTimeInSeconds
        }

        val linearMap = mutableMapOf<String, String>(
            AdobeMediaMetadataKey.VideoInfo.Name.key to assetName,
            AdobeMediaMetadataKey.VideoInfo.PublishDate.key to publishDate,
            AdobeMediaMetadataKey.VideoInfo.StartTime.key to startTime,
            AdobeMediaMetadataKey.PlayerInfo.PlayerName.key to playerName,
            AdobeMediaMetadataKey.PlaybackInfo.Playhead.key to playhead.toString(),
            AdobeMediaMetadataKey.VideoInfo.Length.key to 86400.toString(),
            AdobeMediaMetadataKey.VideoInfo.StreamType.key to streamType,
            AdobeMediaMetadataKey.VideoInfo.Position.key to "1",
            AdobeMediaMetadataKey.VideoInfo.Asset.key to assetId,
            AdobeMediaMetadataKey.VideoInfo.AdobeAssetId.key to assetId,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoGuid.key to videoGuid
        )

        // MediaId is added only when the third-party content id exists, so the key is absent
        // otherwise rather than holding a placeholder.
        if (mediaId !== null) {
            linearMap[AdobeMediaMetadataKey.VideoInfo.MediaId.key] = mediaId
        }

        return linearMap
    }

    /**
     * Most values are fixed placeholders. The values that vary come from the status segments, the
     * playlist fields, COPPA, language, channel, SDK version and the DMP flag. Custom properties
     * are merged in last and cannot replace any of these keys.
     */
    private fun buildVideoAssetAnalyticsCommonMetadata(
        assetMetadata: AssetMetadata?
    ): Map<String, String> {
        val videoGtm = AdobeMediaConstants.NotAvailable.value
        val videoSport = AdobeMediaConstants.NotAvailable.value
        val videoLeague = AdobeMediaConstants.NotAvailable.value
        val videoNetwork = AdobeMediaConstants.NotAvailable.value
        val videoProgram = AdobeMediaConstants.NotAvailable.value
        val videoSeason = AdobeMediaConstants.NotAvailable.value
        val videoEpNumber = AdobeMediaConstants.NotAvailable.value

        // Segments are joined with commas, so ["a", "b"] gives "a,b"; an empty list gives
        // NotAvailable.
        val status = accountSegment.takeIf { it.isNotEmpty() }?.joinToString(",")
            ?: AdobeMediaConstants.NotAvailable.value

        val amediaFriendlyName = AdobeMediaConstants.NotAvailable.value
        val videoSubCat2 = AdobeMediaConstants.NotAvailable.value
        val videoSubCat1 = AdobeMediaConstants.NotAvailable.value
        val videoInitiate = AdobeMediaConstants.NotAvailable.value
        val videoExperience = AdobeMediaConstants.NotAvailable.value
        val videoPlaylist = playlistIdentifier ?: AdobeMediaConstants.NotAvailable.value
        val videoItemNumber = positionInPlaylist ?: AdobeMediaConstants.NotAvailable.value
        val videoCuration = AdobeMediaConstants.NotAvailable.value
        val videoSponsor = AdobeMediaConstants.NotAvailable.value
        val coppaApplies = this.coppaApplies
        val videoLanguage = assetOriginalLanguage

        val videoAirDate = formatDateOrNotAvailable(null, dateFormat = "MM-dd-yyyy")
        val videoChannel = channel

        val playerVersion = deviceContext.sdkVersion
        val dmp = dmpString()
        val videoMvpd = AdobeMediaConstants.Unknown.value
        val videoScreen = AdobeMediaConstants.Normal.value
        val videoCallSign = AdobeMediaConstants.Unknown.value
        val videoClipType = AdobeMediaConstants.Unknown.value
        val videoTmsId = AdobeMediaConstants.Unknown.value

        // The video title and the friendly name keys share the same value.
        val videoAnalyticsMetadataMap = mutableMapOf(
            AdobeMediaMetadataKey.VideoInfo.Gtm.key to videoGtm,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoSport.key to videoSport,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoLeague.key to videoLeague,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoNetwork.key to videoNetwork,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoProgram.key to videoProgram,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoSeason.key to videoSeason.toString(),
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoEpNumber.key to videoEpNumber.toString(),
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoTitle.key to amediaFriendlyName,
            AdobeOneAppMediaMetadataKey.Advert.AmediaFriendlyName.key to amediaFriendlyName,
            AdobeMediaMetadataKey.VideoInfo.Status.key to status,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoSubCat2.key to videoSubCat2,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoSubCat1.key to videoSubCat1,
            AdobeMediaMetadataKey.VideoInfo.VideoInitiate.key to videoInitiate,
            AdobeMediaMetadataKey.VideoInfo.VideoExperience.key to videoExperience,
            AdobeMediaMetadataKey.VideoInfo.VideoPlaylist.key to videoPlaylist,
            AdobeMediaMetadataKey.VideoInfo.VideoItemNumber.key to videoItemNumber,
            AdobeMediaMetadataKey.VideoInfo.VideoCuration.key to videoCuration,
            AdobeMediaMetadataKey.VideoInfo.VideoSponsor.key to videoSponsor,
            AdobeMediaMetadataKey.VideoInfo.CoppaApplies.key to coppaApplies.toString(),
            AdobeMediaMetadataKey.VideoInfo.VideoLanguage.key to videoLanguage,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoAirDate.key to videoAirDate,
            AdobeMediaMetadataKey.VideoInfo.Channel.key to videoChannel,
            AdobeMediaMetadataKey.PlayerInfo.PlayerVersion.key to playerVersion,
            AdobeMediaMetadataKey.VideoInfo.DMP.key to dmp,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoMvpd.key to videoMvpd,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoScreen.key to videoScreen,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoCallSign.key to videoCallSign,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoClipType.key to videoClipType,
            AdobeOneAppMediaMetadataKey.VideoInfo.VideoTmsId.key to videoTmsId
        )

        // Add customProperties, if any, except when they overwrite an already existing value
        customProperties?.forEach { (key, value) ->
            if (!videoAnalyticsMetadataMap.containsKey(key)){
                // A non-null value is converted with toString, and an empty result becomes
                // Unknown, as does a null value. For example, 42 becomes "42". Keys already
                // present are kept, and a warning is logged instead of the value being stored.
                val str = if (value != null) {
                    value.toString().takeIf { it.isNotEmpty() } ?: AdobeMediaConstants.Unknown.value
                } else {
                    AdobeMediaConstants.Unknown.value
                }
                videoAnalyticsMetadataMap[key] = str
            } else {
                logger.warn("Custom property for `$key` dropped as it will overwrite an existing value")
            }
        }

        return videoAnalyticsMetadataMap
    }

    /**
     * Shifts the current epoch time by the local offset so that formatting gives local wall-clock
     * values. For example, 23:30 UTC with a +1 h offset becomes 00:30 on the next day, with hour
     * "00" and minute "30". The time zone value is the offset in minutes with its sign flipped, so
     * +1 h gives "-60". The TimeZoneUtils instance is fetched from kodein on every call.
     */
    internal fun buildVideoDateMetadata(): Map<String, String> {
        // get current time now for user timezone
        val currentDate = kotlinDateProvider.epochMs.toDuration(DurationUnit.MILLISECONDS)
        val systemTimezone = kodein.direct.instance<TimeZoneUtils>().getTimezoneOffsetHoursOnly()
        val currentDateForTz = currentDate.plus(systemTimezone)

        val dateString = Lang.formatDate(
            date = currentDateForTz,
            dateFormat = "MM-dd-yyyy",
        )
        // The day name is formatted with the EN_US locale, while the other date fields use the
        // formatter's default.
        val dayOfWeek = Lang.formatDate(
            date = currentDateForTz,
            dateFormat = "EEEE",
            locale = NativeLocale.EN_US,
        )
        val startTime = Lang.formatDate(
            date = currentDateForTz,
            dateFormat = "HH",
        )
        val startMinute = Lang.formatDate(
            date = currentDateForTz,
            dateFormat = "mm",
        )

        return mapOf(
            AdobeMediaMetadataKey.VideoDate.Date.key to dateString,
            AdobeMediaMetadataKey.VideoDate.Day.key to dayOfWeek,
            AdobeMediaMetadataKey.VideoDate.Hour.key to startTime,
            AdobeMediaMetadataKey.VideoDate.Minute.key to startMinute,
            AdobeMediaMetadataKey.VideoDate.TimeZone.key to (-systemTimezone.inWholeMinutes).toString()
        )
    }

    /**
     * The title comes from programmeName and the chapter number. A null length defaults to 86400
     * seconds, and both times are converted to seconds; for example, a start of 90 s with no
     * length gives a length of 86400.0 and a start of 90.0.
     */
    override fun createChapterData(chapterNumber: Int, chapterStartTime: Duration, chapterLength: Duration?): AdobeMediaHeartbeatAnalyticsProvider.ChapterData {
        val chapterTitle = AdobeMediaAnalyticsProvider.getChapterName(programmeName, chapterNumber)
        val length = (chapterLength ?: 86400.toDuration(DurationUnit.SECONDS)).toDouble(DurationUnit.SECONDS)
        val startTime = chapterStartTime.toDouble(DurationUnit.SECONDS)
        return AdobeMediaHeartbeatAnalyticsProvider.ChapterData(chapterTitle, chapterNumber, length, startTime)
    }

    /**
     * Maps the break's position type to the matching constant. A null position or any other type
     * gives NoValue.
     */
    private fun adType(advertBreakData: AdBreakData): String {
        return when (advertBreakData.positionWithinStream?.type) {
            AdPositionType.PreRoll -> AdobeMediaConstants.PreRoll.value
            AdPositionType.MidRoll -> AdobeMediaConstants.MidRoll.value
            AdPositionType.PostRoll -> AdobeMediaConstants.PostRoll.value
            else -> AdobeMediaConstants.NoValue.value
        }
    }

    /**
     * Formats the Date from its epoch milliseconds with the given pattern. A null date gives
     * NotAvailable without formatting anything.
     */
    private fun formatDateOrNotAvailable(date: Date?, dateFormat: String): String {
        return date?.let {
            Lang.formatDate(
                date = it.time.toDuration(DurationUnit.MILLISECONDS),
                dateFormat = dateFormat
            )
        } ?: AdobeMediaConstants.NotAvailable.value
    }

    /**
     * Gives "N" when COPPA applies and "Y" otherwise. The same flag is used in both the media map
     * and the advert map.
     */
    private fun dmpString(): String {
        return if (coppaApplies) {
            "N"
        } else {
            "Y"
        }
    }

    /**
     * A null playout response keeps the previous one. initializeData always runs, so the session
     * start option still wins over any bookmark in the new response, and fields derived from user
     * metadata are recomputed from the unchanged userMetadata.
     */
    override fun updateSessionData(
        playoutResponseData: CommonPlayoutResponseData?,
        assetMetadata: AssetMetadata?
    ) {
        if (playoutResponseData != null) {
            this.playoutResponseData = playoutResponseData
        }
        initializeData()
    }
}
