package app.collection.mapper

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.domain.node.entity.common.Images
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import streams.StreamType
import util.genre.lastGenre
import pdp.series.Episode

/**
 * Maps a PDP series episode to the shared tile UI model. Fields not set here keep the model's
 * defaults.
 */
class PdpCollectionAssetMapper : Transformer<Episode, CollectionAssetUiModel>() {
    /**
     * startOfCredits is filled from shortDuration widened to Long, not from a credits marker.
     * eventDurationTimeInSeconds takes durationSeconds. Privacy restrictions pass through
     * unmerged.
     */
    override fun transform(toBeTransformed: Episode): CollectionAssetUiModel {
        // Only the content type is given to fromVideoType here, so the stream type depends on the
        // content type alone.
        val type = ContentType.fromValue(toBeTransformed.type)
        // A missing imageUrl becomes an empty tile image, because tileImage is passed as a
        // non-null string. The wall image stays nullable.
        return CollectionAssetUiModel(
            title = toBeTransformed.title,
            classification = toBeTransformed.classification,
            streamType = StreamType.fromVideoType(contentType = type),
            providerId = toBeTransformed.providerId,
            sectionNavigation = toBeTransformed.sectionNavigation,
            identifier = toBeTransformed.identifier,
            nodeId = toBeTransformed.nodeId,
            channelName = toBeTransformed.channelName,
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight,
            channelLogoPdp = toBeTransformed.channelLogoPdp,
            showPremiumBadge = toBeTransformed.showPremiumBadge,
            contentId = toBeTransformed.contentId,
            synopsisLong = toBeTransformed.synopsisLong,
            pdpEndpoint = toBeTransformed.pdpEndpoint,
            pdpEpisodeTitle = toBeTransformed.pdpEpisodeTitle,
            seasonEpisodeString = toBeTransformed.seasonEpisodeString,
            startOfCredits = toBeTransformed.shortDuration.toLong(),
            genreList = toBeTransformed.genreList,
            subGenreList = toBeTransformed.subGenreList,
            episodeTitle = toBeTransformed.episodeTitle,
            episodeName = toBeTransformed.episodeName,
            number = toBeTransformed.number,
            seriesName = toBeTransformed.seriesName,
            endpoint = toBeTransformed.endpoint,
            genres = toBeTransformed.genres.lastGenre(),
            seriesId = toBeTransformed.seriesId,
            providerSeasonId = toBeTransformed.providerSeasonId,
            providerVariantId = toBeTransformed.providerVariantId,
            oceanId = toBeTransformed.oceanId,
            durationAsString = toBeTransformed.durationAsString,
            seasonNumber = toBeTransformed.seasonNumber,
            providerSeriesId = toBeTransformed.providerSeriesId,
            images = Images(
                tileImage = toBeTransformed.imageUrl ?: "",
                wallImage = toBeTransformed.backgroundUrl,
            ),
            streamPosition = toBeTransformed.streamPosition,
            progress = toBeTransformed.progress,
            playerTitleForEpisode = toBeTransformed.playerTitleForEpisode,
            assetPdpAvailabilityInfo = toBeTransformed.assetPdpAvailabilityInfo,
            audioDescription = toBeTransformed.audioDescription,
            availabilityInfo = toBeTransformed.availabilityInfo,
            accessRight = toBeTransformed.accessRight,
            advisory = toBeTransformed.itemAdvisory,
            contentSegments = toBeTransformed.itemContentSegments,
            certificate = toBeTransformed.certification,
            durationMilliseconds = toBeTransformed.durationInMilliseconds,
            dynamicContentRatings = toBeTransformed.itemDynamicContentRatings,
            eventDurationTimeInSeconds = toBeTransformed.durationSeconds,
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            graceNoteId = toBeTransformed.gracenoteId,
            gracenoteSeriesId = toBeTransformed.gracenoteSeriesId,
            targetAudience = toBeTransformed.itemTargetAudience,
            skipIntroMarkers = toBeTransformed.skipIntroMarkers,
            privacyRestriction = toBeTransformed.privacyRestrictions,
            isDownloadable = toBeTransformed.isDownloadable,
            uuid = toBeTransformed.uuid,
            subtitled = toBeTransformed.subtitled,
            closedCaptioned = toBeTransformed.closedCaptioned,
            type = type
        )
    }
}
