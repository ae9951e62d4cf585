/*
 * Builds a CollectionAssetUiModel from a Shortform, copying most fields directly and assembling a
 * few from raw parts. A single genres string feeds two outputs: lastGenre picks the genre, and a
 * comma split yields subGenreList. Images is built here from three separate URLs. The same
 * endpoint fills both endpoint and pdpEndpoint. The stream type is chosen from the item's video
 * type together with its parsed content type.
 */
package app.collection.mapper

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.domain.node.entity.common.Images
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.Shortform
import util.genre.lastGenre
import streams.StreamType

/**
 * Mapper to convert [Shortform] to [CollectionAssetUiModel]
 */
class FanContentItemToCollectionAssetConverter : Transformer<Shortform, CollectionAssetUiModel>() {

    /**
     * A null backgroundUrl becomes an empty defaultUrl, so Images always receives a non-null
     * string. subGenreList splits genres on commas and trims each piece, so "Drama, Comedy" gives
     * ["Drama", "Comedy"]. A null genres gives a null list, and an empty string gives a list
     * holding one empty entry. Several fields change name: synopsis comes from description,
     * fanCriticRatings from fanCriticsRating, and seasonAsString from seasonsAsString. Unlike the
     * MyTvItem mapper, this one sets no progress, stream position or credit markers, so those keep
     * the model's defaults.
     */
    override fun transform(toBeTransformed: Shortform): CollectionAssetUiModel =
        CollectionAssetUiModel(
            advisory = toBeTransformed.advisory,
            channelName = toBeTransformed.channelName,
            classification = toBeTransformed.classification,
            contentId = toBeTransformed.contentId,
            type = ContentType.fromString(toBeTransformed.type),
            criticRatingFilteredPercentage = toBeTransformed.criticRatingFilteredPercentage,
            criticRatingIconType = toBeTransformed.criticRatingIconType,
            criticRatingIconUrl = toBeTransformed.criticRatingIconUrl,
            criticRatingPercentage = toBeTransformed.criticRatingPercentage,
            certificate = toBeTransformed.certificate,
            dynamicContentRatings = toBeTransformed.dynamicContentRatings,
            duration = toBeTransformed.duration,
            durationInMilliseconds = toBeTransformed.durationInMilliseconds,
            endpoint = toBeTransformed.endpoint,
            fanCriticRatings = toBeTransformed.fanCriticsRating,
            genre = lastGenre(toBeTransformed.genres),
            genreList = toBeTransformed.genreList,
            identifier = toBeTransformed.identifier,
            images = Images(
                defaultUrl = toBeTransformed.backgroundUrl ?: "",
                titleArtUrl = toBeTransformed.titleArtUrl,
                titleLogoUrl = toBeTransformed.titleLogoUrl,
            ),
            oceanId = toBeTransformed.oceanId,
            pdpEndpoint = toBeTransformed.endpoint,
            providerVariantId = toBeTransformed.providerVariantId,
            privacyRestrictions = toBeTransformed.privacyRestrictions,
            seasonAsString = toBeTransformed.seasonsAsString,
            sectionNavigation = toBeTransformed.sectionNavigation,
            showPremiumBadge = toBeTransformed.showPremiumBadge,
            streamType = StreamType.fromVideoType(videoType = toBeTransformed.videoType, contentType = ContentType.fromString(toBeTransformed.type)),
            subGenreList = toBeTransformed.genres?.split(",")?.map { it.trim() },
            synopsis = toBeTransformed.description,
            targetAudience = toBeTransformed.targetAudience,
            title = toBeTransformed.title,
            uuid = toBeTransformed.uuid,
            year = toBeTransformed.year,
            channelLogoStyle = toBeTransformed.channelLogoStyle,
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight,
            accessChannel = toBeTransformed.accessChannel
            )
}
