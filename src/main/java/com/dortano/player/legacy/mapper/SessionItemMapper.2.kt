package com.dortano.player.legacy.mapper

import com.selnelix.domain.common.ContentType
import com.dortano.player.legacy.model.session.AdInfo
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreOvpContentIdType
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.model.session.SeekableInfo
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.model.sessionitem.HudMetadata
import pdp.series.SeriesItem
import java.time.Instant
import kotlin.time.Duration.Companion.seconds
import playback.session3.DownloadSessionItemMapper
import mapping.toCorePlaybackType
import playback.PlaybackMode
import streams.StreamType

class SessionItemMapper : DownloadSessionItemMapper {

    /**
     * Downloaded assets build a download item, everything else an OVP item; both share metadata,
     * seek info and HUD data.
     */
    override fun toSessionItem(
        value: SeriesItem,
        previousSessionItem: CoreSessionItem?,
        isAssetDownloaded: Boolean
    ): CoreSessionItem {
        val providerContentIdType = when {
            // A blank variant id switches the content id type to ASSET_ID.
            value.providerVariantId.isBlank() -> CoreOvpContentIdType.ASSET_ID
            else -> CoreOvpContentIdType.PROVIDER_VARIANT_ID
        }
        // The duration is in seconds here, e.g. 42 becomes 42000 ms; missing gives 0.
        val durationMs = value.duration?.seconds?.inWholeMilliseconds ?: 0L
        val contentType = ContentType.fromValue(value.contentType)
        val playbackType = StreamType.fromVideoType(
            contentType = contentType,
            eventStage = value.eventStage
        ).toCorePlaybackType()

        // When the previous item was an OVP session, its state takes part in the COPPA decision;
        // otherwise only this item's privacy restrictions count.
        val isCoppaRestricted = if (previousSessionItem is CoreSessionItem.CoreOvpSessionItem) {
            isCoppaRestrictedSession(previousSessionItem, value.privacyRestrictions)
        } else {
            value.privacyRestrictions.hasCoppaRestriction()
        }

        // Case-insensitive check, but the split below is case-sensitive, so a title with ": s"
        // passes this test without being cut.
        val isEpisodeTitle = value.nbaEpisodeTitle?.contains(": S", ignoreCase = true) ?: false
        val seriesEpisodeTitle = if (isEpisodeTitle) {
            // Keeps the text before the first ": S", e.g. "Game Night: S2 E4" gives "Game Night".
            value.nbaEpisodeTitle?.split(": S")?.get(0) ?: ""
        } else value.nbaEpisodeTitle ?: ""

        // Download items carry no ad info, content id type or video type; only the OVP item blocks
        // ads on COPPA restriction.
        return if (isAssetDownloaded) {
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
     * description, genre and supplementaryType all take the channel name, and episodeTitle takes
     * the series name, not the parsed episode title.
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
     * Missing season and episode numbers become 0 here, while the metadata above keeps them
     * nullable.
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
