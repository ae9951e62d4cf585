/*
 * Builds player session items from VideoMetaData, one for streamed (OVP) playback and one for
 * downloaded content. Both public entry points pass the same metadata through shared private
 * builders. Asset metadata is chosen by stream type, and HUD metadata by an ordered set of checks.
 * Skip-intro markers fall back to a credits offset given in seconds. The streamed path also
 * derives the HUD type, the content-id type and merged privacy restrictions. The download path
 * fixes the origin to Downloads and lets an optional callback replace the finished item; none of
 * the helpers keep state, so they can be called in any order.
 */
package app.playback.session

import com.selnelix.domain.common.ContentType
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.player.legacy.model.session.AdInfo
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreOvpContentIdType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.model.session.SeekableInfo
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.model.sessionitem.HudMetadata
import java.time.Instant
import java.util.concurrent.TimeUnit
import player.model.SkipIntroMarkers
import playback.mode.PlaybackMode
import playback.session3.toCorePlaybackType
import streams.StreamType

/**
 * Creates a [CoreSessionItem.CoreOvpSessionItem] from [VideoMetaData].
 *
 * @param videoMetaData source data
 * @param origin the playback origin, also used to build the asset metadata
 * @param originPrivacyRestrictions extra privacy restrictions merged with the item's own
 * @param hudTypeOverride overrides the HUD type derived from the stream type
 * @param shouldApplyCoppa whether COPPA restrictions apply
 */
@Suppress("LongMethod")
fun createOvpSessionItem(
    videoMetaData: VideoMetaData,
    origin: PlaybackOrigin,
    originPrivacyRestrictions: List<String>? = null,
    hudTypeOverride: PlaybackMode? = null,
    shouldApplyCoppa: Boolean = false,
): CoreSessionItem.CoreOvpSessionItem {
    // The elvis only calls mapStreamTypeToHudType when no override is given. That mapping throws
    // IllegalArgumentException for any stream type outside its six listed cases, so with a null
    // override such a type fails the whole build before any item is created.
    val hudType = hudTypeOverride ?: videoMetaData.streamType.mapStreamTypeToHudType()
    // Previews are identified to the player by asset ID, and every other stream type by provider
    // variant ID. This tells the consumer which of the assetId and providerVariantId fields passed
    // below is the key.
    val contentIdType = if (videoMetaData.streamType == StreamType.PREVIEW) {
        CoreOvpContentIdType.ASSET_ID
    } else {
        CoreOvpContentIdType.PROVIDER_VARIANT_ID
    }
    // Computed once here and passed as corePlaybackType; the same conversion is done inline for
    // downloads.
    val coreVideoType = videoMetaData.streamType.toCorePlaybackType()

    // nodeId falls back to id when nodeId is null or blank. privacyRestrictions stays null when
    // the item's own list is null, which drops the origin restrictions. Otherwise both lists are
    // joined and de-duplicated in order, for example [a, b] plus [b, c] gives [a, b, c]. A null
    // isFromChannelsScreen counts as false, and classification is always a one-element list.
    return CoreSessionItem.CoreOvpSessionItem(
        assetId = videoMetaData.contentId,
        providerVariantId = videoMetaData.providerVariantId,
        providerSeriesId = videoMetaData.providerSeriesId,
        nodeId = videoMetaData.nodeId?.takeIf { it.isNotBlank() } ?: videoMetaData.id,
        coreOVPType = contentIdType,
        contentType = videoMetaData.contentNodeType ?: ContentType.TYPE_UNKNOWN,
        adInfo = AdInfo(
            coppaApplies = shouldApplyCoppa,
            brand = videoMetaData.channelName,
            sponsorName = videoMetaData.campaign?.name,
            campaignTrackingId = videoMetaData.campaign?.campaignTrackingId,
            playlist = null,
        ),
        tvParentalGuideline = videoMetaData.certificate,
        dynamicContentRatings = videoMetaData.dynamicContentRatings,
        classification = listOf(videoMetaData.classification),
        url = videoMetaData.endpoint,
        pdpUrl = videoMetaData.pdpEndpoint,
        assetMetadata = buildAssetMetadata(videoMetaData, origin),
        privacyRestrictions = videoMetaData.privacyRestrictions?.plus(
            originPrivacyRestrictions ?: emptyList(),
        )?.distinct(),
        isFromChannelsScreen = videoMetaData.isFromChannelsScreen == true,
        targetAudience = videoMetaData.targetAudience,
        assetContentSegments = videoMetaData.assetContentSegments,
        hudType = hudType,
        seekableInfo = buildSeekableInfo(videoMetaData),
        hudMetadata = buildHudMetadata(videoMetaData),
        skipIntroMarkers = resolveSkipIntroMarkers(videoMetaData),
        corePlaybackType = coreVideoType,
        origin = origin,
    )
}

/**
 * Creates a [CoreSessionItem.CoreDownloadSessionItem]; a non-null result of [businessRules]
 * replaces the built item.
 */
fun createDownloadSessionItem(
    videoMetaData: VideoMetaData,
    hudType: PlaybackMode,
    businessRules: ((CoreSessionItem.CoreDownloadSessionItem) -> CoreSessionItem.CoreDownloadSessionItem?)? = null,
): CoreSessionItem.CoreDownloadSessionItem {
    // Mirrors the OVP item but passes PlaybackOrigin.Downloads, so a PREVIEW download gets MANUAL
    // initiation and no PDP trailer experience. providerVariantId comes from itemProviderVariantId
    // rather than providerVariantId, and the seekable range is built directly from
    // durationInMilliseconds.
    val sessionItem = CoreSessionItem.CoreDownloadSessionItem(
        contentId = videoMetaData.contentId,
        providerVariantId = videoMetaData.itemProviderVariantId,
        providerSeriesId = videoMetaData.providerSeriesId,
        tvParentalGuideline = videoMetaData.certificate,
        contentType = videoMetaData.contentNodeType ?: ContentType.TYPE_UNKNOWN,
        assetMetadata = buildAssetMetadata(videoMetaData, PlaybackOrigin.Downloads),
        dynamicContentRatings = videoMetaData.dynamicContentRatings,
        hudType = hudType,
        seekableInfo = SeekableInfo(videoMetaData.durationInMilliseconds),
        hudMetadata = buildHudMetadata(videoMetaData),
        skipIntroMarkers = resolveSkipIntroMarkers(videoMetaData),
        corePlaybackType = videoMetaData.streamType.toCorePlaybackType(),
        pdpUrl = videoMetaData.pdpEndpoint,
        nodeId = videoMetaData.nodeId?.takeIf { it.isNotBlank() } ?: videoMetaData.id,
    )
    // With no callback, or a callback that returns null, the item built above is returned as is. A
    // non-null callback result replaces it entirely, so any field the callback does not carry over
    // is lost.
    return businessRules?.invoke(sessionItem) ?: sessionItem
}

// ---- Private builders ----

private fun buildAssetMetadata(
    videoMetaData: VideoMetaData,
    origin: PlaybackOrigin,
): AssetMetadata = when (videoMetaData.streamType) {
    // For live streams, the start time is read from startTime as epoch seconds. The SLE_OTT branch
    // uses airTimeStamp instead and puts startTime in offerStart.
    StreamType.LINEAR_OTT -> AssetMetadata.LiveAssetMetadata(
        assetTitle = videoMetaData.title.orEmpty(),
        assetImageUrl = videoMetaData.imageUrl,
        networkName = videoMetaData.channelName,
        videoExperience = AssetMetadata.VideoExperience.CHANNELS,
        videoInitiate = AssetMetadata.VideoInitiate.MANUAL,
        videoCuration = null,
        genreList = videoMetaData.genreList,
        subGenreList = videoMetaData.subGenreList,
        seriesMetadata = AssetMetadata.SeriesMetadata(
            seriesId = videoMetaData.seriesId,
            seriesName = videoMetaData.seriesName,
            episodeTitle = videoMetaData.playerTitleForEpisode?.split(":")?.lastOrNull()?.trim().orEmpty(),
            episodeNumber = videoMetaData.episode?.let(::parsePositiveInt),
            seasonNumber = videoMetaData.season?.let(::parsePositiveInt),
        ),
        studioName = null,
        channelName = videoMetaData.channelName.orEmpty(),
        channelLogoUrlDark = videoMetaData.channelLogoUrl,
        channelLogoUrlLight = videoMetaData.channelLogoUrl,
        genres = videoMetaData.genres,
        startTime = Instant.ofEpochSecond(videoMetaData.startTime),
        playlistMetadata = null,
        assetAccessRight = videoMetaData.accessRight,
        gracenoteId = videoMetaData.gracenoteId,
        sectionNavigation = videoMetaData.sectionNavigation,
        providerId = videoMetaData.providerId,
        currentContentSegmentEpochStartTimeInSeconds = videoMetaData.startTime,
        programmeId = videoMetaData.providerId,
    )

    // Unlike the live and VOD branches, seriesName here is the event title rather than
    // videoMetaData.seriesName, and videoExperience is left null. Two instants come from separate
    // seconds values: airTimeStamp for startTime and startTime for offerStart.
    StreamType.SLE_OTT -> AssetMetadata.EventAssetMetadata(
        assetTitle = videoMetaData.title.orEmpty(),
        assetImageUrl = videoMetaData.imageUrl,
        networkName = videoMetaData.channelName,
        videoExperience = null,
        videoInitiate = AssetMetadata.VideoInitiate.MANUAL,
        videoCuration = null,
        genreList = videoMetaData.genreList,
        subGenreList = videoMetaData.subGenreList,
        seriesMetadata = AssetMetadata.SeriesMetadata(
            seriesId = videoMetaData.seriesId,
            seriesName = videoMetaData.title,
            episodeTitle = videoMetaData.playerTitleForEpisode?.split(":")?.lastOrNull()?.trim().orEmpty(),
            episodeNumber = videoMetaData.episode?.let(::parsePositiveInt),
            seasonNumber = videoMetaData.season?.let(::parsePositiveInt),
        ),
        studioName = null,
        channelName = videoMetaData.channelName.orEmpty(),
        channelLogoUrlDark = videoMetaData.channelLogoUrl,
        channelLogoUrlLight = videoMetaData.channelLogoUrl,
        genres = videoMetaData.genres,
        startTime = Instant.ofEpochSecond(videoMetaData.airTimeStamp.toLong()),
        eventName = videoMetaData.title.orEmpty(),
        offerStart = Instant.ofEpochSecond(videoMetaData.startTime),
        playlistMetadata = null,
        assetAccessRight = videoMetaData.accessRight,
        uuid = videoMetaData.uuid,
        gracenoteId = videoMetaData.gracenoteId,
        sectionNavigation = videoMetaData.sectionNavigation,
        providerId = videoMetaData.providerId,
    )

    // A trailer started from the PDP is tagged as a PDP trailer that auto-plays; from any other
    // origin it is a manual play with no experience. Previews carry no series, playlist, logo,
    // duration or access data.
    StreamType.PREVIEW -> AssetMetadata.VodAssetMetadata(
        assetTitle = videoMetaData.title.orEmpty(),
        assetImageUrl = videoMetaData.imageUrl,
        networkName = videoMetaData.channelName,
        videoExperience = if (origin == PlaybackOrigin.Pdp) AssetMetadata.VideoExperience.PDP_TRAILER else null,
        videoInitiate = if (origin == PlaybackOrigin.Pdp) {
            // Reached only for the Pdp origin, the same condition that sets PDP_TRAILER above.
            AssetMetadata.VideoInitiate.AUTO_PLAY
        } else {
            AssetMetadata.VideoInitiate.MANUAL
        },
        genreList = videoMetaData.genreList,
        subGenreList = videoMetaData.subGenreList,
        videoCuration = null,
        seriesMetadata = null,
        studioName = null,
        channelName = videoMetaData.channelName,
        channelLogoUrlDark = null,
        channelLogoUrlLight = null,
        genres = null,
        startTime = null,
        playlistMetadata = null,
        assetAccessRight = null,
        providerId = null,
        durationInMilliseconds = null,
        programmeName = videoMetaData.title.orEmpty(),
        uuid = null,
        fanCriticRatings = videoMetaData.fanCriticRatings,
        gracenoteId = videoMetaData.gracenoteId,
        sectionNavigation = videoMetaData.sectionNavigation,
    )

    else -> buildVodAssetMetadata(videoMetaData)
}

/**
 * VOD-like metadata for stream types without their own branch in [buildAssetMetadata].
 */
private fun buildVodAssetMetadata(videoMetaData: VideoMetaData): AssetMetadata.VodAssetMetadata {
    // Read into a local once so the null check in videoExperience and the fallbacks in
    // playlistMetadata all see the same value and can smart-cast it.
    val playlistMetaData = videoMetaData.playlistMetaData
    // Playlist metadata is always built, even with no playlist. The title falls back to
    // accessChannel (or empty), the position to videoItemNumber, and the total to 0.
    return AssetMetadata.VodAssetMetadata(
        assetTitle = videoMetaData.title.orEmpty(),
        assetImageUrl = videoMetaData.imageUrl,
        networkName = videoMetaData.channelName,
        videoExperience = when {
            // A playlist wins over the channels-screen flag, so an item that has both is reported
            // as PLAYLIST.
            playlistMetaData != null -> AssetMetadata.VideoExperience.PLAYLIST
            // Only an explicit true counts; null behaves like false and leads to a null
            // experience.
            videoMetaData.isFromChannelsScreen == true -> AssetMetadata.VideoExperience.CHANNELS
            else -> null
        },
        videoInitiate = AssetMetadata.VideoInitiate.MANUAL,
        videoCuration = null,
        genreList = videoMetaData.genreList,
        subGenreList = videoMetaData.subGenreList,
        seriesMetadata = AssetMetadata.SeriesMetadata(
            seriesId = videoMetaData.seriesId,
            seriesName = videoMetaData.seriesName,
            episodeTitle = videoMetaData.playerTitleForEpisode?.split(":")?.lastOrNull()?.trim().orEmpty(),
            episodeNumber = videoMetaData.episode?.let(::parsePositiveInt),
            seasonNumber = videoMetaData.season?.let(::parsePositiveInt),
        ),
        studioName = null,
        channelName = videoMetaData.channelName,
        channelLogoUrlDark = videoMetaData.channelLogoUrl,
        channelLogoUrlLight = videoMetaData.channelLogoUrl,
        genres = videoMetaData.genres,
        startTime = Instant.ofEpochSecond(videoMetaData.airTimeStamp.toLong()),
        playlistMetadata = AssetMetadata.PlaylistMetadata(
            playlistTitle = playlistMetaData?.playlistName ?: videoMetaData.accessChannel.orEmpty(),
            playlistPosition = playlistMetaData?.playlistClipPosition ?: videoMetaData.videoItemNumber,
            playlistClipTotal = playlistMetaData?.playlistClipsTotal ?: 0,
        ),
        durationInMilliseconds = videoMetaData.durationInMilliseconds,
        programmeName = videoMetaData.title.orEmpty(),
        uuid = videoMetaData.uuid,
        assetAccessRight = videoMetaData.accessRight,
        fanCriticRatings = videoMetaData.fanCriticRatings,
        gracenoteId = videoMetaData.gracenoteId,
        sectionNavigation = videoMetaData.sectionNavigation,
        providerId = videoMetaData.providerId,
    )
}

/**
 * For every stream type, the seekable range is taken from durationInMilliseconds.
 */
private fun buildSeekableInfo(videoMetaData: VideoMetaData): SeekableInfo = when (videoMetaData.streamType) {
    // CLIP and PREVIEW build the same SeekableInfo as the else branch.
    StreamType.CLIP, StreamType.PREVIEW -> SeekableInfo(videoMetaData.durationInMilliseconds)

    else -> SeekableInfo(videoMetaData.durationInMilliseconds)
}

// ---- Shared mapping helpers ----

private fun resolveSkipIntroMarkers(videoMetaData: VideoMetaData): SkipIntroMarkers {
    // These are the markers supplied with the metadata, if any. A startOfCredits value of -1 in
    // them is treated as an unknown credits start that may be filled in from the seconds-based
    // field.
    val initialSkipIntro = videoMetaData.skipIntroMarkers
    // Lazy, so resolveSkipIntroMillis runs at most once, even though the second branch may read it
    // twice. It never runs when the supplied markers already have a known credits start.
    val creditsOffset = lazy(
        initializer = { resolveSkipIntroMillis(videoMetaData) },
    )

    // Example: supplied markers with startOfCredits -1 and metadata startOfCredits 90 give a copy
    // with startOfCredits 90000. Supplied markers with startOfCredits 45000 are returned
    // untouched.
    return when {
        // With no supplied markers, a new SkipIntroMarkers is built with only the credits start
        // set. That value is -1 when the metadata has no positive credits time.
        initialSkipIntro == null -> SkipIntroMarkers(startOfCredits = creditsOffset.value)

        // Replacement happens only when the supplied value is the -1 sentinel and the fallback is
        // not 0. All other supplied values are kept as they are.
        initialSkipIntro.startOfCredits == -1 &&
            creditsOffset.value != 0 -> {
            // copy keeps every other supplied marker and changes only startOfCredits.
            initialSkipIntro.copy(startOfCredits = creditsOffset.value)
        }

        else -> initialSkipIntro
    }
}

/**
 * Converts the credits start from seconds to milliseconds and narrows it to Int. Zero or negative
 * seconds give -1. For example, 125 gives 125000, and 0 or -5 give -1.
 */
private fun resolveSkipIntroMillis(videoMetaData: VideoMetaData): Int = videoMetaData.startOfCredits
    .toPositiveLong()
    ?.let { TimeUnit.SECONDS.toMillis(it).toInt() } ?: -1

/**
 * Returns null for zero and negative values, which ends the ?.let chain above so the elvis
 * supplies -1.
 */
private fun Long.toPositiveLong(): Long? = takeIf { value -> value > 0 }

/**
 * The checks run in order and the first match wins. A live event is always Sle, even if it has a
 * season and an episode. After that, any stream type with positive season and episode numbers,
 * including FER, CLIP or PREVIEW, becomes TvShowVod. In every branch that sets a rating, it
 * prefers the target-audience id when that is not null or blank, and otherwise uses certificate.
 */
private fun buildHudMetadata(videoMetaData: VideoMetaData): HudMetadata = when {
    // startTime is in epoch seconds. It is passed as milliseconds for startTime and as a Double of
    // seconds for startDateTime.
    videoMetaData.streamType == StreamType.SLE_OTT -> {
        HudMetadata.Sle(
            title = videoMetaData.title.orEmpty(),
            imageUrl = videoMetaData.imageUrl,
            description = videoMetaData.longDescription,
            rating = videoMetaData.targetAudience?.id.takeIf { it.isNotNullOrBlank() }
                ?: videoMetaData.certificate,
            contentRatings = videoMetaData.dynamicContentRatings,
            advisory = videoMetaData.advisory,
            targetAudience = videoMetaData.targetAudience,
            internalId = videoMetaData.assetId.orEmpty(),
            channelName = videoMetaData.channelName.orEmpty(),
            liveEventEndpoint = videoMetaData.itemEndpoint,
            channelLogoUrl = videoMetaData.channelLogoUrl,
            startTime = TimeUnit.SECONDS.toMillis(videoMetaData.startTime),
            displayStartTime = videoMetaData.displayStartTime,
            endDateTime = videoMetaData.endDateSecondsTimestamp,
            startDateTime = videoMetaData.startTime.toDouble(),
            duration = videoMetaData.duration,
            durationMillis = videoMetaData.durationInMilliseconds,
            genres = videoMetaData.genres.orEmpty(),
            eventMonthDay = videoMetaData.eventMonthDay.orEmpty(),
        )
    }

    // Season and episode must both be non-empty and parse to integers greater than zero. For
    // example, "2" and "5" match, but "0", "S2" or a missing episode fall through to the later
    // checks.
    videoMetaData.season.isNotNullOrEmpty() &&
        videoMetaData.season?.let(::parsePositiveInt) != null &&
        videoMetaData.episode.isNotNullOrEmpty() &&
        videoMetaData.episode?.let(::parsePositiveInt) != null -> {
        // The title is the series name, not the episode title. episodeTitle prefers episodeName
        // and otherwise uses the text after the last colon of playerTitleForEpisode, so "Show:
        // Pilot" gives "Pilot". The duration field is treated as seconds and converted to
        // milliseconds here, while the other branches use durationInMilliseconds directly. The ?:
        // 0 fallbacks cannot trigger, because the guard already parsed both numbers.
        HudMetadata.TvShowVod(
            title = videoMetaData.seriesName.orEmpty(),
            imageUrl = videoMetaData.imageUrl,
            description = videoMetaData.longDescription,
            rating = videoMetaData.targetAudience?.id.takeIf { it.isNotNullOrBlank() }
                ?: videoMetaData.certificate,
            contentRatings = videoMetaData.dynamicContentRatings,
            advisory = videoMetaData.advisory,
            targetAudience = videoMetaData.targetAudience,
            episodeTitle = videoMetaData.episodeName
                ?: videoMetaData.playerTitleForEpisode?.split(":")?.lastOrNull()?.trim().orEmpty(),
            seasonNumber = videoMetaData.season?.let(::parsePositiveInt) ?: 0,
            episodeNumber = videoMetaData.episode?.let(::parsePositiveInt) ?: 0,
            adobeEndpoint = videoMetaData.endpoint,
            genre = videoMetaData.subGenreList?.getOrNull(0),
            durationInMilliseconds = TimeUnit.SECONDS.toMillis(videoMetaData.duration),
            startTime = videoMetaData.startTime,
        )
    }

    // Reached only by FER items without a positive season and episode.
    videoMetaData.streamType == StreamType.FER -> {
        // internalId is passed as is, without the orEmpty used in the Sle branch. startTime is
        // passed unconverted as liveEventStartTime.
        HudMetadata.Fer(
            title = videoMetaData.title.orEmpty(),
            imageUrl = videoMetaData.imageUrl,
            description = videoMetaData.longDescription,
            rating = videoMetaData.targetAudience?.id.takeIf { it.isNotNullOrBlank() }
                ?: videoMetaData.certificate,
            internalId = videoMetaData.assetId,
            liveEventEndpoint = videoMetaData.itemEndpoint,
            durationInMilliseconds = videoMetaData.durationInMilliseconds,
            genres = videoMetaData.genres.orEmpty(),
            liveEventStartTime = videoMetaData.startTime,
            displayStartTime = videoMetaData.displayStartTime,
        )
    }

    // Reached only by previews and clips that failed the season and episode check.
    videoMetaData.streamType == StreamType.PREVIEW ||
        videoMetaData.streamType == StreamType.CLIP -> {
        // This is the lightest HUD payload, carrying no description, content ratings or duration.
        HudMetadata.Preview(
            title = videoMetaData.title.orEmpty(),
            imageUrl = videoMetaData.imageUrl,
            rating = videoMetaData.targetAudience?.id.takeIf { it.isNotNullOrBlank() }
                ?: videoMetaData.certificate,
            advisory = videoMetaData.advisory,
            targetAudience = videoMetaData.targetAudience,
        )
    }

    else -> {
        // Covers VOD_OTT, LINEAR_OTT and any other type that does not match an earlier check.
        // Percentages are parsed with toIntOrNull, so a non-numeric string becomes null rather
        // than throwing. The icon type is mapped only when it is present. genre is the first
        // sub-genre, or null when the list is null or empty.
        HudMetadata.MovieVod(
            title = videoMetaData.title.orEmpty(),
            imageUrl = videoMetaData.imageUrl,
            description = videoMetaData.longDescription,
            rating = videoMetaData.targetAudience?.id.takeIf { it.isNotNullOrBlank() }
                ?: videoMetaData.certificate,
            contentRatings = videoMetaData.dynamicContentRatings,
            advisory = videoMetaData.advisory,
            targetAudience = videoMetaData.targetAudience,
            tomatometer = videoMetaData.criticRatingPercentage?.toIntOrNull(),
            tomatoMeterIconUrl = videoMetaData.criticRatingIconUrl,
            tomatometerIcon = videoMetaData.criticRatingIconType?.let { iconType ->
                CriticRatingIconTypeMapper.toBadgeType(iconType)
            },
            popcornmeter = videoMetaData.fanTomatoRatingPercentage?.toIntOrNull(),
            adobeEndpoint = videoMetaData.endpoint,
            genre = videoMetaData.subGenreList?.getOrNull(0),
            releaseYear = videoMetaData.releaseYear,
            durationInMilliseconds = videoMetaData.durationInMilliseconds,
            popcornMeterIconUrl = videoMetaData.fanRatingIconUrl,
            startTime = videoMetaData.startTime,
        )
    }
}

/**
 * Derives [PlaybackMode] from [StreamType] using an explicit mapping.
 *
 * | StreamType   | PlaybackMode |
 * |--------------|------------------|
 * | PREVIEW      | Preview          |
 * | CLIP         | Preview          |
 * | LINEAR_OTT   | Linear           |
 * | SLE_OTT      | Sle              |
 * | FER          | Vod              |
 * | VOD_OTT      | Vod              |
 */
private fun StreamType.mapStreamTypeToHudType(): PlaybackMode = when (this) {
    StreamType.PREVIEW, StreamType.CLIP -> PlaybackMode.Preview
    StreamType.LINEAR_OTT -> PlaybackMode.Linear
    StreamType.SLE_OTT -> PlaybackMode.Sle
    // Any StreamType not listed here reaches the else branch and throws, so createOvpSessionItem
    // can only handle such a type when the caller passes hudTypeOverride.
    StreamType.FER, StreamType.VOD_OTT -> PlaybackMode.Vod
    else -> throw IllegalArgumentException("Unsupported hud type for VideoType: $this")
}

/**
 * toIntOrNull does not trim, so "3" gives 3, while " 3", "3a", "0" and "-2" give null. The same
 * check decides both the series numbers and the TvShowVod branch, so a zero episode never counts.
 */
private fun parsePositiveInt(value: String): Int? = value.toIntOrNull()?.takeIf { it > 0 }
