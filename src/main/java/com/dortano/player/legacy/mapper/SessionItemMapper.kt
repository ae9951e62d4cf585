/*
 * Converts between player session models and cast metadata. Top-level extensions turn an OVP
 * session item into live, event or VOD cast metadata, choosing the variant by its playback type,
 * and map content and playback types to cast content kinds and video types. SessionItemMapper
 * works in the other direction: from a SeriesItem it builds a download session item when the asset
 * is downloaded and an OVP session item otherwise. Both variants share asset metadata and HUD
 * metadata built by two private builders from the same parsed episode title and millisecond
 * duration. No state is kept between calls.
 */
package com.dortano.player.legacy.mapper

import app.cast.model.CastContentKind
import app.cast.model.CastMetadata
import app.cast.model.CastVideoType
import com.selnelix.domain.common.ContentType
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.sessionitem.HudMetadata
import java.time.Instant
import com.dortano.player.legacy.model.session.AdInfo
import com.dortano.player.legacy.model.session.CoreOvpContentIdType
import com.dortano.player.legacy.model.session.SeekableInfo
import com.dortano.player.model.session.PlaybackOrigin
import pdp.series.SeriesItem
import kotlin.time.Duration.Companion.seconds
import playback.session3.DownloadSessionItemMapper
import mapping.toCorePlaybackType
import playback.PlaybackMode
import streams.StreamType

/**
 * Maps legacy [CoreSessionItem.CoreOvpSessionItem] into [CastMetadata].
 *
 * Linear items become live metadata, SLE items event metadata and everything else VOD metadata.
 */
fun CoreSessionItem.CoreOvpSessionItem.toPlaybackItem(
    vodSubtitle: String?,
): CastMetadata =
    when (playbackType) {
        // The title falls back to an empty string, and the HUD image is used unless it is null or
        // blank, in which case the asset image is used. Playlist title and position prefer the ad
        // info playlist over asset playlist metadata. The as? cast gives null for non-live
        // metadata, so programmeId becomes an empty string. The subtitle is always empty, and the
        // synopsis repeats the asset title.
        CorePlaybackType.Linear ->
            CastMetadata.CastLiveMetadata(
                title = assetMetadata.assetTitle ?: "",
                imageUrl = hudMetadata.imageUrl.orEmpty().ifBlank { assetMetadata.assetImageUrl },
                isLinear = isLiveChannel(),
                classification = classification.firstOrNull(),
                classificationCodeSetList = classification,
                playlistTitle = adInfo.playlist?.title ?: assetMetadata.playlistMetadata?.playlistTitle,
                playlistPosition = adInfo.playlist?.position ?: assetMetadata.playlistMetadata?.playlistPosition,
                playlistClipTotal = assetMetadata.playlistMetadata?.playlistClipTotal,
                genre = sportsSubGenres(assetMetadata),
                mediaType = contentType.value,
                channelName = assetMetadata.channelName.orEmpty(),
                channelLogoDarkUrl = assetMetadata.channelLogoUrlDark,
                channelLogoLightUrl = assetMetadata.channelLogoUrlLight,
                seriesName = assetMetadata.assetTitle,
                assetId = assetId,
                assetContentSegments = assetContentSegments,
                videoInitiate = assetMetadata.videoInitiate.value,
                startTime = assetMetadata.startTime,
                gracenoteId = assetMetadata.gracenoteId,
                sectionNavigation = assetMetadata.sectionNavigation,
                subtitle = "",
                synopsis = assetMetadata.assetTitle.orEmpty(),
                genreList = null,
                genreCodeSetList = null,
                cinemaAnalyticsCampaignLabel = null,
                cinemaAnalyticsCampaignPlacement = null,
                seasonNumber = null,
                programmeId = (assetMetadata as? AssetMetadata.LiveAssetMetadata)?.programmeId.orEmpty(),
                linearPlaybackContext = null,
                linearPlaybackUrl = null,
                episodeNumber = null,
            )

        // The HUD title and image are passed through with no fallback. The sports sub-genre goes
        // into genreCodeSetList, while genre takes assetMetadata.genres. This branch expects
        // assetMetadata to be EventAssetMetadata; the as cast throws ClassCastException for any
        // other subtype.
        CorePlaybackType.Sle ->
            CastMetadata.CastEventMetadata(
                title = hudMetadata.title,
                imageUrl = hudMetadata.imageUrl,
                isLinear = isLiveChannel(),
                genre = assetMetadata.genres,
                genreList = assetMetadata.subGenreList,
                playlistTitle = assetMetadata.playlistMetadata?.playlistTitle,
                playlistPosition = assetMetadata.playlistMetadata?.playlistPosition,
                playlistClipTotal = assetMetadata.playlistMetadata?.playlistClipTotal,
                genreCodeSetList = sportsSubGenres(assetMetadata),
                mediaType = contentType.value,
                seriesName = assetMetadata.seriesMetadata?.seriesName,
                assetId = assetId,
                assetContentSegments = assetContentSegments,
                channelName = assetMetadata.stationName,
                channelLogoDarkUrl = assetMetadata.channelLogoUrlDark,
                channelLogoLightUrl = assetMetadata.channelLogoUrlLight,
                videoInitiate = assetMetadata.videoInitiate.value,
                startTime = assetMetadata.startTime,
                gracenoteId = assetMetadata.gracenoteId,
                sectionNavigation = assetMetadata.sectionNavigation,
                programmeId = (assetMetadata as AssetMetadata.EventAssetMetadata).uuid,
                seasonNumber = assetMetadata.seriesMetadata?.seasonNumber,
                episodeNumber = assetMetadata.seriesMetadata?.episodeNumber,
                networkName = assetMetadata.channelName,
                offerStartTime = (assetMetadata as AssetMetadata.EventAssetMetadata).offerStart,
            )

        else ->
            CastMetadata.CastVodMetadata(
                title = hudMetadata.title,
                imageUrl = hudMetadata.imageUrl.orEmpty().ifBlank { assetMetadata.assetImageUrl },
                isLinear = isLiveChannel(),
                classification = classification.firstOrNull(),
                classificationCodeSetList = classification,
                playlistTitle = adInfo.playlist?.title ?: assetMetadata.playlistMetadata?.playlistTitle,
                playlistPosition = assetMetadata.playlistMetadata?.playlistPosition,
                playlistClipTotal = assetMetadata.playlistMetadata?.playlistClipTotal,
                genre = sportsSubGenres(assetMetadata),
                mediaType = contentType.value,
                channelName = assetMetadata.channelName.orEmpty(),
                channelLogoDarkUrl = assetMetadata.channelLogoUrlDark,
                channelLogoLightUrl = assetMetadata.channelLogoUrlLight,
                seriesName = assetMetadata.resolveSeriesTitle(contentType),
                assetId = assetId,
                assetContentSegments = assetContentSegments,
                videoInitiate = assetMetadata.videoInitiate.value,
                // FER items carry their own start time in epoch millis; others use the asset's start time.
                startTime = (hudMetadata as? HudMetadata.Fer)?.startTimeMillis?.let { Instant.ofEpochMilli(it.toLong()) }
                    ?: assetMetadata.startTime,
                gracenoteId = assetMetadata.gracenoteId,
                sectionNavigation = assetMetadata.sectionNavigation,
                seasonNumber = assetMetadata.seriesMetadata?.seasonNumber,
                episodeNumber = assetMetadata.seriesMetadata?.episodeNumber,
                seriesSynopsis = if (contentType == ContentType.TYPE_ASSET_EPISODE) {
                    // Only episode content puts its episode title into seriesSynopsis. For
                    // example, an episode whose series metadata has episodeTitle "Pilot" yields
                    // "Pilot".
                    assetMetadata.seriesMetadata?.episodeTitle
                } else {
                    // Every other content type, programmes and short-form included, leaves
                    // seriesSynopsis null.
                    null
                },
                seriesId = assetMetadata.seriesMetadata?.seriesId,
                programmeId = (assetMetadata as AssetMetadata.VodAssetMetadata).uuid,
                vodSubtitle = vodSubtitle,
            )
    }

/**
 * Chooses the VOD seriesName from the content type alone: programme content and anything
 * isShortform accepts use the asset's own title.
 */
private fun AssetMetadata.resolveSeriesTitle(
    contentType: ContentType,
): String? =
    if (contentType == ContentType.TYPE_ASSET_PROGRAMME || contentType.isShortform()) {
        assetTitle
    } else {
        // Episodes and all remaining types take the series name from series metadata, which is
        // null when that metadata is absent.
        seriesMetadata?.seriesName
    }

/**
 * Gives a sub-genre only for sports assets. For example, genreList containing "Sports" with
 * subGenreList ["Football", "Rugby"] returns "Football". A null genre list, one without
 * SPORTS_GENRE, or a null or empty sub-genre list returns null.
 */
private fun sportsSubGenres(assetMetadata: AssetMetadata): String? {
    val genres = assetMetadata.genreList
    return if (genres != null && genres.contains(SPORTS_GENRE)) {
        assetMetadata.subGenreList?.firstOrNull()
    } else {
        null
    }
}

/**
 * Maps a nullable [ContentType] to a [CastContentKind], falling back to [playbackType]
 * when the content type has no direct mapping.
 */
fun ContentType?.toContentKind(playbackType: CorePlaybackType): CastContentKind {
    // Checks the content type first. Only programme, the three live/linear types and short-form
    // return here. A null receiver and every other type, episodes included, fall through to the
    // playback type.
    if (this != null) {
        when (this) {
            ContentType.TYPE_ASSET_PROGRAMME -> return CastContentKind.PROGRAM
            ContentType.TYPE_WATCH_LIVE,
            ContentType.TYPE_LINEAR_EPG,
            ContentType.TYPE_LINEAR,
            -> return CastContentKind.STREAM
            ContentType.TYPE_ASSET_SHORTFORM -> return CastContentKind.SHORT_FORM
            else -> { /* fall through */ }
        }
    }
    // Fallback by playback type: Sle and Fer count as streams, and Clip and Preview as short form.
    // Every other playback type, Linear included, becomes EPISODE. For example, a null content
    // type with Linear playback yields EPISODE, while TYPE_LINEAR with any playback type yields
    // STREAM.
    return when (playbackType) {
        CorePlaybackType.Sle,
        CorePlaybackType.Fer,
        -> CastContentKind.STREAM

        CorePlaybackType.Clip,
        CorePlaybackType.Preview,
        -> CastContentKind.SHORT_FORM

        else -> CastContentKind.EPISODE
    }
}

/** Maps [CorePlaybackType] to [CastVideoType]. */
fun CorePlaybackType.toMediaType(): CastVideoType =
    when (this) {
        // The when has no else branch, so adding a CorePlaybackType value means adding a case here
        // before this compiles.
        CorePlaybackType.Linear -> CastVideoType.LINEAR
        CorePlaybackType.Sle -> CastVideoType.SLE
        // Downloaded items are reported to cast as plain VOD.
        CorePlaybackType.Vod,
        CorePlaybackType.Download,
        -> CastVideoType.VOD

        CorePlaybackType.Fer -> CastVideoType.FER
        CorePlaybackType.Clip -> CastVideoType.CLIP
        CorePlaybackType.Preview -> CastVideoType.PREVIEW
        // Vertical clips have no dedicated cast video type.
        CorePlaybackType.VerticalClip -> CastVideoType.OTHER
    }

/**
 * Compared against the asset genre list by sportsSubGenres; it is not used elsewhere in this file.
 */
private const val SPORTS_GENRE: String = "Sports"

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
class SessionItemMapper : DownloadSessionItemMapper {

    /**
     * previousSessionItem is only consulted for the COPPA ad-blocking decision; nothing else is
     * carried over from it.
     */
    override fun toSessionItem(
        value: SeriesItem,
        previousSessionItem: CoreSessionItem?,
        isAssetDownloaded: Boolean
    ): CoreSessionItem {
        // A blank variant id, such as "" or "  ", makes the OVP item identify content by asset id
        // instead of provider variant id.
        val providerContentIdType = when {
            value.providerVariantId.isBlank() -> CoreOvpContentIdType.ASSET_ID
            else -> CoreOvpContentIdType.PROVIDER_VARIANT_ID
        }
        // Converts the item's duration in seconds to milliseconds. For example, 1800 becomes
        // 1_800_000, and a null duration gives 0. The same value feeds seekableStart and both
        // metadata builders.
        val durationMs = value.duration?.seconds?.inWholeMilliseconds ?: 0L
        val contentType = ContentType.fromValue(value.contentType)
        // The playback type is derived from content type and event stage. Only the OVP item uses
        // it, since the download item always carries CorePlaybackType.Download.
        val playbackType = StreamType.fromVideoType(
            contentType = contentType,
            eventStage = value.eventStage
        ).toCorePlaybackType()

        // When the previous item is an OVP session, the decision combines that session with the
        // new privacy restrictions. Otherwise, only the item's own restrictions are checked. The
        // result only sets AdInfo.isAdBlocked, so download items ignore it.
        val isCoppaRestricted = if (previousSessionItem is CoreSessionItem.CoreOvpSessionItem) {
            isCoppaRestrictedSession(previousSessionItem, value.privacyRestrictions)
        } else {
            value.privacyRestrictions.hasCoppaRestriction()
        }

        // Detects titles of the form "Name: S…". For example, "Show Name: S1 E2" passes the check
        // and splits to "Show Name".
        val isEpisodeTitle = value.nbaEpisodeTitle?.contains(": S", ignoreCase = true) ?: false
        val seriesEpisodeTitle = if (isEpisodeTitle) {
            // split always returns at least one element, so get(0) is the text before the first ":
            // S", or the whole title when that marker is not found.
            value.nbaEpisodeTitle?.split(": S")?.get(0) ?: ""
        } else value.nbaEpisodeTitle ?: ""

        // The download flag alone picks the variant. Both variants get identical asset and HUD
        // metadata, because they are built from the same arguments.
        return if (isAssetDownloaded) {
            // The download item has no ad info, content id type or video type. Its playback mode
            // is fixed to Vod, and its dovetailEndpoint takes the PDP endpoint.
            CoreSessionItem.CoreDownloadSessionItem(
                contentId = value.contentId,
                variantId = value.providerVariantId,
                seriesId = value.providerSeriesId,
                title = value.certificate,
                contentType = contentType,
                metadata = buildVodAssetMetadata(value, seriesEpisodeTitle, durationMs),
                dynamicContentRatings = value.dynamicContentRatings,
                playbackMode = PlaybackMode.Vod,
                seekableInfo = SeekableInfo(seekableStart = durationMs),
                vodMetadata = buildTvShowVod(value, seriesEpisodeTitle, durationMs),
                skipIntroMarkers = value.skipIntroMarkers,
                playbackType = CorePlaybackType.Download,
                dovetailEndpoint = value.pdpEndpoint,
                programmeUuid = value.identifier
            )
        } else {
            // classification wraps the single nullable value into a list of zero or one element,
            // which toPlaybackItem later reads with firstOrNull. AdInfo's final positional
            // argument is passed as null. Items built here are always marked as originating from
            // Series.
            CoreSessionItem.CoreOvpSessionItem(
                contentId = value.contentId,
                variantId = value.providerVariantId,
                seriesId = value.providerSeriesId,
                programmeUuid = value.identifier,
                contentIdType = providerContentIdType,
                contentType = contentType,
                segmentInfo = AdInfo(
                    isAdBlocked = isCoppaRestricted,
                    brand = value.channelName,
                    marketingCampaign = value.groupCampaign?.name,
                    marketingCampaignId = value.groupCampaign?.campaignTrackingId,
                    null
                ),
                assetGuid = value.certificate,
                dynamicContentRatings = value.dynamicContentRatings,
                classification = listOfNotNull(value.classification),
                dovetailEndpoint = value.endpoint,
                dovetailPdpEndpoint = value.pdpEndpoint,
                metadata = buildVodAssetMetadata(value, seriesEpisodeTitle, durationMs),
                streaming = null,
                targetAudience = value.targetAudience,
                keySegments = value.contentSegments,
                videoType = toVideoType(playbackType),
                seekableInfo = SeekableInfo(seekableStart = durationMs),
                vodMetadata = buildTvShowVod(value, seriesEpisodeTitle, durationMs),
                skipIntroMarkers = value.skipIntroMarkers,
                playbackType = playbackType,
                playbackOrigin = PlaybackOrigin.Series
            )
        }
    }

    /**
     * airTimeStamp is read as epoch seconds, and videoDuration is already in milliseconds.
     * keySegments is always a one-element list holding the genres string, or an empty string when
     * genres is null.
     */
    private fun buildVodAssetMetadata(
        value: SeriesItem,
        seriesEpisodeTitle: String,
        duration: Long
    ): AssetMetadata.VodAssetMetadata =
        AssetMetadata.VodAssetMetadata(
            title = value.seriesName.orEmpty(),
            imageUrl = value.imageUri.orEmpty(),
            description = value.channelName,
            null,
            null,
            initiate = AssetMetadata.VideoInitiate.MANUAL,
            keySegments = listOf(value.genres.orEmpty()),
            subGenre = value.itemSubGenreList,
            seriesMetaData = AssetMetadata.SeriesMetadata(
                seriesCode = value.seriesId.orEmpty(),
                seriesName = value.seriesName,
                episodeName = seriesEpisodeTitle,
                episodeNumber = value.episodeNumber,
                seasonNumber = value.seasonNumber
            ),
            genre = value.channelName,
            supplementaryType = value.channelName,
            thumbnailUrl = value.channelLogoUrlDark,
            thumbnailUrlLight = value.channelLogoUrlLight,
            genreLabel = value.genres,
            airTimeStamp = value.airTimeStamp?.let { Instant.ofEpochSecond(it.toLong()) },
            accessRight = value.accessRight,
            sectionNavigation = value.sectionNavigation,
            providerId = value.providerId,
            videoDuration = duration,
            episodeTitle = value.seriesName.orEmpty(),
            seriesId = value.seriesId
        )

    /**
     * Missing season or episode numbers become 0 here, whereas the asset metadata keeps them
     * nullable. The episode title is the one parsed in toSessionItem, not the raw NBA title.
     */
    private fun buildTvShowVod(
        value: SeriesItem,
        seriesEpisodeTitle: String,
        duration: Long
    ) = HudMetadata.TvShowVod(
        seriesName = value.seriesName.orEmpty(),
        nextAssetHeroImage = value.imageUri.orEmpty(),
        nextAssetDescriptionText = value.descriptionLong.orEmpty(),
        targetAudience = value.targetAudience?.id,
        dynamicContentRatings = value.itemDynamicContentRatings,
        advisory = value.advisory,
        targetAudienceObject = value.targetAudience,
        episodeTitle = seriesEpisodeTitle,
        seasonNumber = value.seasonNumber ?: 0,
        episodeNumber = value.episodeNumber ?: 0,
        endPoint = value.endpoint,
        genre = value.genres,
        duration = duration,
        null
    )
}
