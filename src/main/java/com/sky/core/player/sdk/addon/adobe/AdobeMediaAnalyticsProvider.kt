/*
 * Builds the data an Adobe media heartbeat integration reports: session fields, chapter, ad-break
 * and advert records, and flat string maps of metadata. The constructor stores the playout data
 * and runs initializeData, which resets and derives the fields from the playout response, device
 * context, user metadata and session options; updateSessionData swaps in new playout data and runs
 * it again. The builders read the fields at call time, so their output reflects the latest
 * initializeData run plus any overridable property a caller has set since, such as
 * currentPlaybackTimeInSeconds. Date fields come from an injected date provider, shifted by the
 * device's default time-zone offset.
 */
package com.sky.core.player.sdk.addon.adobe

import com.conviva.utils.formatDate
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
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Put the value to the Map with the specified key when the value is not null or not empty. If the key exists in the map
 * it overrides the previous value with the given [value] if not null or not empty. If the value is null or empty then
 * it sets [AdobeMediaConstants.NotAvailable].
 *
 * @param key Map key
 * @param value Value to be put in the Map.
 * @return the previous value associated with key, or null if there was no mapping for key.
 */
fun MutableMap<String, String?>.putAndDefaultToNA(key: String, value: String?) =
    put(key, value?.ifEmpty { null } ?: AdobeMediaConstants.NotAvailable.value)

/**
 * Implements AdobeMediaHeartbeatAnalyticsProvider; most fields are public overridable vars that
 * both initializeData and outside callers write, and the builders read them later.
 */
@Suppress("TooManyFunctions")
internal class AdobeMediaAnalyticsProvider(
    assetMetadata: AssetMetadata?,
    private var playoutResponseData: CommonPlayoutResponseData,
    private val userMetadata: UserMetadata?,
    private val sessionOptions: CommonSessionOptions?,
    playerName: String,
    private val deviceContext: DeviceContext,
    val obfuscatedProfileId: String,
    val kodein: DI
) : AdobeMediaHeartbeatAnalyticsProvider {

    // Stays null unless assigned; the constructor argument of the same name is never stored here,
    // so builders that read this field receive null.
    private var assetMetadata: AssetMetadata? = null
    override var playerName: String = AdobeMediaConstants.NoValue.value
    override var applicationName: String = AdobeMediaConstants.NoValue.value
    override var applicationVersion: String = AdobeMediaConstants.NoValue.value
    override var assetIdentifier: String = AdobeMediaConstants.NoValue.value
    override var assetName: String = AdobeMediaConstants.NoValue.value
    // Only initializeData's live branch changes this, to 86400.0; for non-live streams the earlier
    // value is kept, which starts at 0.0.
    override var assetDurationInSeconds: Double = 0.0
    override var assetType: AdobeMediaStreamType = AdobeMediaStreamType.Vod
    private var isLive: Boolean = false
    override var currentBitrateInBps: Long = 0
    override var currentDroppedFrames: Int = 0
    override var currentFps: Double = 0.0
    override var currentPlaybackTimeInSeconds: Double = 0.0
    override var startupTimeInSeconds: Double = 0.0
    override var screen: AdobeExternalDisplayType = AdobeExternalDisplayType.None
    override var obfuscatedPersonaId: String = AdobeMediaConstants.NoValue.value
    override var platform: String = AdobeMediaConstants.NoValue.value

    override var channel: String = AdobeMediaConstants.NoValue.value
    override var subType: String = AdobeMediaConstants.NoValue.value
    override var genre: String = AdobeMediaConstants.NoValue.value
    // Nullable so a caller can clear it; the metadata builder then falls back to NotAvailable.
    override var playlistIdentifier: String? = AdobeMediaConstants.NotAvailable.value
    override var positionInPlaylist: String? = AdobeMediaConstants.NotAvailable.value

    override var coppaApplies: Boolean = false
    override var accountSegment: List<String> = emptyList()
    override var customProperties: Map<String, Any>? = null
    override var playbackStartPos: Duration = Duration.ZERO

    override var assetOriginalLanguage: String = AdobeMediaConstants.NotAvailable.value

    // Used as the prefix of chapter names; initializeData resets it through getProgrammeName.
    override var programmeName: String = "Asset"
    override var chapterIndex: Int = 1

    // Both are Kodein lazy delegates, so they are only looked up on first use; the logger is
    // requested with this class's name as its argument.
    private val kotlinDateProvider: KotlinDateProvider by kodein.instance()
    private val logger: NativeLogger by kodein.instance<String, NativeLogger>(arg = "AdobeMediaAnalyticsProvider")

    // playerName is copied before initializeData runs, and initializeData does not touch it, so
    // the constructor value survives every later reset.
    init {
        this.playerName = playerName
        initializeData()
    }

    // The assetMetadata argument is not read here.
    override fun updateSessionData(
        playoutResponseData: CommonPlayoutResponseData?,
        assetMetadata: AssetMetadata?
    ) {
        // A null argument keeps the previous playout data, but initializeData still runs and
        // resets fields such as channel, genre and subType to their defaults, overwriting anything
        // a caller set.
        playoutResponseData?.let { this.playoutResponseData = it }
        initializeData()
    }

    @Suppress("DEPRECATION", "TooGenericExceptionCaught", "UNCHECKED_CAST")
    private fun initializeData() {
        this.apply {
            assetName = AdobeMediaConstants.NoValue.value
            programmeName = getProgrammeName(assetMetadata)
            // Uses the Freewheel content id from third-party data; if there is no third-party
            // data, no Freewheel block or no id, NotAvailable is used.
            assetIdentifier = playoutResponseData.thirdPartyData?.freewheel?.contentId
                ?: AdobeMediaConstants.NotAvailable.value

            assetType = AnalyticsStreamType.fromPlaybackAndSubType(playoutResponseData.playbackType)
                .toAdobeMediaStreamType()

            platform = deviceContext.platformName
            applicationVersion = deviceContext.appVersion
            applicationName = deviceContext.appName

            assetOriginalLanguage = AdobeMediaConstants.NotAvailable.value
            channel = AdobeMediaConstants.NotAvailable.value
            subType = AdobeMediaConstants.NotAvailable.value
            genre = AdobeMediaConstants.NotAvailable.value

            // Derived from the stream type mapped just above, so it must run after assetType is
            // assigned.
            isLive = assetType.isLive()

            if (isLive) {
                // Live streams have no known length, a full day is reported instead
                assetDurationInSeconds = 86400.0
                isLive = true
            } else {
                isLive = false
            }

            this.playlistIdentifier = AdobeMediaConstants.NotAvailable.value
            this.positionInPlaylist = AdobeMediaConstants.NotAvailable.value
            coppaApplies = userMetadata?.coppaApplies ?: false
            accountSegment = userMetadata?.accountSegment ?: emptyList()

            // The AdobeMedia entry must be a map or null; any other type fails this cast with a
            // ClassCastException.
            customProperties = userMetadata?.customProperties?.get(AddonName.AdobeMedia) as Map<String, Any>?

            playbackStartPos = (sessionOptions?.startPositionInMilliseconds
                ?: playoutResponseData.bookmark?.positionMS)?.milliseconds
                ?: Duration.ZERO
        }
    }

    // Example: chapter 2 starting at 90 s with no length gives name "Asset - Chapter #2", length
    // 86400.0 and start 90.0.
    override fun createChapterData(chapterNumber: Int, chapterStartTime: Duration, chapterLength: Duration?) =
        AdobeMediaHeartbeatAnalyticsProvider.ChapterData(
            getChapterName(programmeName, chapterNumber),
            chapterNumber,
            (chapterLength ?: 86400.seconds).toDouble(DurationUnit.SECONDS), // a day when no length is known
            chapterStartTime.toDouble(DurationUnit.SECONDS)
        )

    // The position is the current chapterIndex for live streams; otherwise it is the zero-based
    // break index plus one, e.g. index 2 gives "3" and a missing position gives "1". A start time
    // of 30000 ms becomes 30.0 s.
    override fun buildAdvertBreakDataProvider(advertBreakData: AdBreakData) =
        AdobeMediaHeartbeatAnalyticsProvider.AdvertBreakData(
            adType(advertBreakData),
            if (isLive) chapterIndex.toString() else ((advertBreakData.positionWithinStream?.index
                ?: 0) + 1).toString(),
            advertBreakData.startTime.milliseconds.toDouble(DurationUnit.SECONDS)
        )

    // Falls back to the advert identifier when there is no creative ad id; position is index plus
    // one (a missing index gives 1.0), and a 15000 ms duration becomes 15.0 s.
    override fun buildAdvertDataProvider(advertData: AdData): AdobeMediaHeartbeatAnalyticsProvider.AdvertData {
        return AdobeMediaHeartbeatAnalyticsProvider.AdvertData(
            advertData.name ?: AdobeMediaConstants.NotAvailable.value,
            advertData.creativeAdId ?: advertData.identifier,
            ((advertData.positionWithinAdBreak?.index ?: 0) + 1).toDouble(),
            advertData.duration.milliseconds.toDouble(DurationUnit.SECONDS)
        )
    }

    // Later entries win on equal keys: date data, then app info, then common asset data, then the
    // persona and tracking ids, which therefore override any custom property with the same key.
    @Suppress("DEPRECATION")
    override fun buildMediaInformationDictionary(): Map<String, String> = buildMap {
        putAll(buildVideoDateMetadata())
        putAll(buildVideoAppInformationMetadata())
        putAll(buildVideoAssetAnalyticsCommonMetadata(assetMetadata))
        put(
            AdobeMediaMetadataKey.User.PersonaId.key,
            obfuscatedPersonaId
        )

        // An empty profile id is reported as NotAvailable rather than as an empty string.
        put(
            AdobeMediaMetadataKey.User.TrackingID.key,
            obfuscatedProfileId.takeIf { it.isNotEmpty() } ?: AdobeMediaConstants.NotAvailable.value
        )
    }

    // Inside buildMap the receiver is a MutableMap of non-null strings, so these calls resolve to
    // the private overload at the end of this file: only null becomes NotAvailable and an empty
    // string is kept. Conviva ad insight values take priority over the advert's own fields.
    override fun buildAdvertMediaInformationDictionary(advertData: AdData?): Map<String, String> {
        return buildMap {
            put(AdobeMediaMetadataKey.Advert.AdvertPlayerName.key, playerName)
            put(AdobeMediaMetadataKey.Advert.DMP.key, dmpString())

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
        }
    }

    // A missing position within the stream, or any type other than the three listed, yields
    // NoValue.
    private fun adType(advertBreakData: AdBreakData): String = when (advertBreakData.positionWithinStream?.type) {
        AdPositionType.PreRoll -> AdobeMediaConstants.PreRoll.value
        AdPositionType.MidRoll -> AdobeMediaConstants.MidRoll.value
        AdPositionType.PostRoll -> AdobeMediaConstants.PostRoll.value
        else -> AdobeMediaConstants.NoValue.value
    }

    // The value is inverted against COPPA: "N" when COPPA applies, "Y" otherwise.
    private fun dmpString() = if (coppaApplies) "N" else "Y"

    private fun buildVideoAppInformationMetadata(): Map<String, String> = buildMap {
        put(AdobeMediaMetadataKey.AppInfo.Name.key, applicationName)
        put(AdobeMediaMetadataKey.AppInfo.Version.key, applicationVersion)
        put(AdobeMediaMetadataKey.AppInfo.Platform.key, platform)
    }

    // Most entries here are fixed NotAvailable values; only status, playlist fields, COPPA,
    // language, player version and DMP come from state.
    private fun buildVideoAssetAnalyticsCommonMetadata(assetMetadata: AssetMetadata?): Map<String, String> = buildMap {
        put(
            AdobeMediaMetadataKey.VideoInfo.Gtm.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.SportCategory.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.SportLeague.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.Network.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(AdobeMediaMetadataKey.VideoInfo.Program.key, AdobeMediaConstants.NotAvailable.value)
        put(
            AdobeMediaMetadataKey.VideoInfo.SeasonNumber.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.EpisodeNumber.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.EpisodeTitle.key,
            AdobeMediaConstants.NotAvailable.value
        )
        // Account segments are joined with commas, e.g. ["a", "b"] gives "a,b"; an empty list
        // gives NotAvailable.
        put(
            AdobeMediaMetadataKey.VideoInfo.Status.key,
            accountSegment.takeIf { it.isNotEmpty() }?.joinToString(",") ?: AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.StreamSubType.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.Genre.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.VideoInitiate.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.VideoExperience.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.VideoPlaylist.key,
            playlistIdentifier ?: AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.VideoItemNumber.key,
            positionInPlaylist ?: AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.VideoCuration.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.VideoSponsor.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.CoppaApplies.key,
            coppaApplies.toString()
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.Language.key,
            assetOriginalLanguage
        )
        // Passing null always yields NotAvailable through formatDateOrNotAvailable.
        put(
            AdobeMediaMetadataKey.VideoInfo.FirstAirDate.key,
            formatDateOrNotAvailable(null, "MM-dd-yyyy")
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.Channel.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.PlayerInfo.PlayerVersion.key,
            deviceContext.sdkVersion
        )

        put(
            AdobeMediaMetadataKey.VideoInfo.StreamId.key,
            AdobeMediaConstants.NotAvailable.value
        )
        put(
            AdobeMediaMetadataKey.VideoInfo.DMP.key,
            dmpString()
        )

        // Custom properties only fill keys not already in this map, and the check sees only keys
        // added above in this method, not the date or app-info keys merged in by
        // buildMediaInformationDictionary.
        customProperties?.let { props ->
            props.forEach { (key, value) ->
                if (!this.containsKey(key)) {
                    // Null values, and values whose text is empty, are reported as Unknown.
                    this[key] = value?.toString()?.takeIf { it.isNotEmpty() } ?: AdobeMediaConstants.Unknown.value
                } else {
                    logger.warn("Custom property for `$key` dropped as it will overwrite an existing value")
                }
            }
        }
    }

    // The playout content id is used for both the asset and Adobe asset keys; the media id key is
    // added only when a Freewheel content id exists, so it can be absent from the result.
    private fun buildVideoAssetAnalyticsVodMetadata(assetMetadata: VodMetadata?): Map<String, String> {
        val contentId = playoutResponseData.contentId ?: AdobeMediaConstants.NotAvailable.value
        return buildMap {
            put(AdobeMediaMetadataKey.VideoInfo.Asset.key, contentId)
            put(AdobeMediaMetadataKey.VideoInfo.AdobeAssetId.key, contentId)
            put(
                AdobeMediaMetadataKey.VideoInfo.PublishDate.key,
                formatDateOrNotAvailable(null, "MM-dd-yyyy")
            )

            playoutResponseData.thirdPartyData?.let { third ->
                third.freewheel?.contentId?.let {
                    put(AdobeMediaMetadataKey.VideoInfo.MediaId.key, it)
                }
            }
        }
    }

    // Reads assetType, playerName, currentPlaybackTimeInSeconds and playoutResponseData at call
    // time; the length is fixed at "86400" and the position at "1".
    private fun buildVideoAssetAnalyticsLinearMetadata(assetMetadata: LiveMetadata?): Map<String, String> {
        return buildMap {
            put(
                AdobeMediaMetadataKey.VideoInfo.Name.key,
                AdobeMediaConstants.NotAvailable.value
            )
            put(
                AdobeMediaMetadataKey.VideoInfo.PublishDate.key,
                AdobeMediaConstants.NotAvailable.value
            )
            put(
                AdobeMediaMetadataKey.VideoInfo.StartTime.key,
                AdobeMediaConstants.NoValue.value
            )
            put(
                AdobeMediaMetadataKey.PlayerInfo.PlayerName.key,
                playerName
            )
            // Linear and exclusive-channel streams report NotAvailable; other types report the
            // current playhead as a Double string, e.g. 12.5 gives "12.5".
            put(
                AdobeMediaMetadataKey.PlaybackInfo.Playhead.key,
                when (assetType) {
                    AdobeMediaStreamType.Linear, AdobeMediaStreamType.ExclusiveChannel ->
                        AdobeMediaConstants.NotAvailable.value

                    else -> currentPlaybackTimeInSeconds
                }.toString()
            )
            put(
                AdobeMediaMetadataKey.VideoInfo.Length.key,
                86400.toString()
            )
            put(
                AdobeMediaMetadataKey.VideoInfo.StreamType.key,
                when (assetType) {
                    // The enum name is lowercased with the root locale, e.g. Linear gives
                    // "linear", so the result does not depend on device language.
                    AdobeMediaStreamType.Linear, AdobeMediaStreamType.ExclusiveChannel, AdobeMediaStreamType.Live ->
                        assetType.name.lowercase(Locale.ROOT)

                    else -> AdobeMediaConstants.NoValue.value
                }
            )
            put(
                AdobeMediaMetadataKey.VideoInfo.Position.key,
                "1"
            )
            // Linear and exclusive-channel streams use the service key prefixed with "Linear:",
            // live streams use the content id, and every other case, or a missing key or id, gives
            // NotAvailable.
            val assetMediaId = when (assetType) {
                AdobeMediaStreamType.Linear, AdobeMediaStreamType.ExclusiveChannel ->
                    playoutResponseData.serviceKey?.let { "Linear:$it" }

                AdobeMediaStreamType.Live -> playoutResponseData.contentId
                else -> null
            } ?: AdobeMediaConstants.NotAvailable.value

            put(
                AdobeMediaMetadataKey.VideoInfo.Asset.key,
                assetMediaId
            )
            put(
                AdobeMediaMetadataKey.VideoInfo.AdobeAssetId.key,
                assetMediaId
            )
            // The stream id key is only written for linear and exclusive-channel streams.
            if (assetType == AdobeMediaStreamType.Linear || assetType == AdobeMediaStreamType.ExclusiveChannel) {
                put(
                    AdobeMediaMetadataKey.VideoInfo.StreamId.key,
                    playoutResponseData.serviceKey ?: AdobeMediaConstants.NotAvailable.value
                )
            }
            playoutResponseData.thirdPartyData?.freewheel?.contentId?.let {
                put(AdobeMediaMetadataKey.VideoInfo.MediaId.key, it)
            }
        }
    }

    internal fun buildVideoDateMetadata(): Map<String, String> {
        // currentTime is added to a Duration below, so the provider's time is handled as a
        // Duration from which formatDate renders date, day, hour and minute.
        val currentTime = kotlinDateProvider.getCurrentTime()
        kodein.direct.instance<TimeZoneUtils>()
        // Offset of the device's default time zone
        val timeZoneOffset = TimeZone.getDefault().getOffset(Date().time).milliseconds
        val timeWithOffset = currentTime + timeZoneOffset

        // The time-zone value is the offset in minutes with its sign flipped, e.g. an offset of +1
        // hour gives "-60". Only the day name is formatted with an explicit English locale.
        return mapOf(
            AdobeMediaMetadataKey.VideoDate.Date.key to timeWithOffset.formatDate("MM-dd-yyyy", null),
            AdobeMediaMetadataKey.VideoDate.Day.key to timeWithOffset.formatDate("EEEE", NativeLocale.EN_US),
            AdobeMediaMetadataKey.VideoDate.Hour.key to timeWithOffset.formatDate("HH", null),
            AdobeMediaMetadataKey.VideoDate.Minute.key to timeWithOffset.formatDate("mm", null),
            AdobeMediaMetadataKey.VideoDate.TimeZone.key to (-timeZoneOffset.inWholeMinutes).toString()
        )
    }

    // Every call in this class passes null, so the result there is NotAvailable.
    private fun formatDateOrNotAvailable(date: Date?, format: String): String {
        return date?.let {
            it.time.milliseconds.formatDate(format, null)
        } ?: AdobeMediaConstants.NotAvailable.value
    }

    companion object {
        internal fun getChapterName(programmeName: String, chapterNumber: Int) =
            "$programmeName - Chapter #$chapterNumber"

        /**
         * Always returns "Asset"; the argument is not read.
         */
        internal fun getProgrammeName(assetMetadata: AssetMetadata?) = "Asset"
    }
}

/**
 * Unlike the public extension above, this one only replaces null; an empty string is stored as it
 * is.
 */
private fun MutableMap<String, String>.putAndDefaultToNA(key: String, value: String?) {
    put(key, value ?: AdobeMediaConstants.NotAvailable.value)
}
