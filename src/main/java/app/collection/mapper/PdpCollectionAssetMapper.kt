/*
 * Converts a pdp series Episode into the collection asset UI model in a single transform call. The
 * episode's type string is parsed once into a ContentType that sets both the stream type and the
 * model type. Unlike the collection item path, oceanId is taken straight from the episode, so the
 * mapper needs no collaborators.
 */
package app.collection.mapper

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.domain.node.entity.common.Images
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import streams.StreamType
import util.genre.lastGenre
import pdp.series.Episode

/**
 * Has no constructor parameters or fields, so one instance gives the same result for the same
 * episode and can be shared.
 */
class PdpCollectionAssetMapper : Transformer<Episode, CollectionAssetUiModel>() {
    /**
     * startOfCredits is filled from the episode's startOfCredits widened to Long.
     * eventDurationTimeInSeconds takes durationSeconds. Privacy restrictions pass through
     * unmerged.
     */
    override fun transform(toBeTransformed: Episode): CollectionAssetUiModel {
        // Only this parsed type is passed to StreamType.fromVideoType. Unlike the collection item
        // mapper, no video type or event stage feeds the stream type here.
        val type = ContentType.fromString(toBeTransformed.type)
        return CollectionAssetUiModel(
            title = toBeTransformed.title,
            classification = toBeTransformed.classification,
            streamType = StreamType.fromVideoType(contentType = type),
            providerId = toBeTransformed.providerId,
            sectionNavigation = toBeTransformed.sectionNavigation,
            identifier = toBeTransformed.identifier,
            channelName = toBeTransformed.channelName,
            channelLogoUrlDark = toBeTransformed.channelImageUrlAlt,
            channelLogoUrlLight = toBeTransformed.channelImageUrl,
            channelLogoPdp = toBeTransformed.channelLogoPdp,
            showPremiumBadge = toBeTransformed.showPremiumBadge,
            contentId = toBeTransformed.contentId,
            synopsis = toBeTransformed.synopsisLong,
            pdpEndpoint = toBeTransformed.pdpEndPoint,
            pdpEpisodeTitle = toBeTransformed.pdpEpisodeTitle,
            seasonEpisodeString = toBeTransformed.seasonEpisodeString,
            startOfCredits = toBeTransformed.startOfCredits.toLong(),
            genreList = toBeTransformed.genreList,
            subGenreList = toBeTransformed.subGenreList,
            episodeTitle = toBeTransformed.episodeTitle,
            episodeName = toBeTransformed.episodeName,
            episodeNumber = toBeTransformed.number,
            seriesName = toBeTransformed.seriesName,
            endpoint = toBeTransformed.endpoint,
            genre = lastGenre(toBeTransformed.genres),
            seriesId = toBeTransformed.seriesId,
            providerSeasonId = toBeTransformed.providerSeasonId,
            providerVariantId = toBeTransformed.providerVariantId,
            oceanId = toBeTransformed.oceanId,
            durationAsString = toBeTransformed.duration,
            seasonNumber = toBeTransformed.seasonNumber,
            providerSeriesId = toBeTransformed.providerSeriesId,
            images = Images(
                defaultUrl = toBeTransformed.imageUrl ?: "",
                railBackgroundUrl = toBeTransformed.backgroundUrl,
            ),
            streamPosition = toBeTransformed.streamPosition.toLong(),
            progress = toBeTransformed.progress.toDouble(),
            playerTitleForEpisode = toBeTransformed.playerTitleForEpisode,
            assetPdpAvailabilityInfo = toBeTransformed.assetPdpAvailabilityInfo,
            audioDescription = toBeTransformed.audioDescription,
            availabilityInfo = toBeTransformed.availabilityInfo,
            accessRight = toBeTransformed.accessRight,
            advisory = toBeTransformed.itemAdvisory,
            contentSegments = toBeTransformed.itemContentSegments,
            certificate = toBeTransformed.certification,
            durationInMilliseconds = toBeTransformed.durationInMilliseconds,
            dynamicContentRatings = toBeTransformed.itemDynamicContentRatings,
            eventDurationTimeInSeconds = toBeTransformed.durationSeconds.toDouble(),
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            gracenoteId = toBeTransformed.gracenoteId,
            gracenoteSeriesId = toBeTransformed.gracenoteSeriesId,
            targetAudience = toBeTransformed.itemTargetAudience,
            skipIntroMarkers = toBeTransformed.skipIntroMarkers,
            privacyRestrictions = toBeTransformed.privacyRestrictions,
            isDownloadable = toBeTransformed.isDownloadable,
            uuid = toBeTransformed.programmeUuid,
            subtitled = toBeTransformed.subtitled,
            closedCaptioned = toBeTransformed.closedCaptioned,
            type = type
        )
    }
}
