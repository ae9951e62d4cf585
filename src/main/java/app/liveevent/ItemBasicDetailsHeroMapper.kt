/*
 * Sends an ItemBasicDetails to the hero metadata mapper for its concrete type. Collection assets,
 * and any type with no dedicated mapper, get HeroMetadata built directly here. The four injected
 * transformers handle single live events, programmes, series and linear channel events. The when
 * branches are tried in order, so if a value matches more than one type, the first branch wins,
 * and CollectionAssetUiModel comes first. Rating percentages go through RatingPercentFormatter, so
 * a null or empty rating becomes null and "80" becomes "80%".
 */
package app.liveevent

import app.hero.HeroMetadata
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.LinearChannelEvent
import pdp.series.Programme
import pdp.series.Series
import pdp.series.SingleLiveEvent

/**
 * Maps [ItemBasicDetails] to [HeroMetadata].
 */
internal class ItemBasicDetailsHeroMapper(
    private val sleToHeroMetadataMapper: AsyncTransformer<SingleLiveEvent, HeroMetadata>,
    private val programmeToHeroMetadataMapper: AsyncTransformer<Programme, HeroMetadata>,
    private val seriesToHeroMetadataMapper: AsyncTransformer<Series, HeroMetadata>,
    private val linearChannelToHeroMetadataMapper: AsyncTransformer<LinearChannelEvent, HeroMetadata>,
) : AsyncTransformer<ItemBasicDetails, HeroMetadata> {
    /**
     * The else branch fills only the generic item fields. Year, genre, seasons, parental rating,
     * critic rating, subtitle and caption fields are not passed here, so they keep HeroMetadata's
     * default values.
     */
    override suspend fun transform(value: ItemBasicDetails): HeroMetadata =
        when (value) {
            is CollectionAssetUiModel -> mapCollectionAsset(value)
            is SingleLiveEvent -> sleToHeroMetadataMapper.transform(value)
            is Programme -> programmeToHeroMetadataMapper.transform(value)
            is Series -> seriesToHeroMetadataMapper.transform(value)
            is LinearChannelEvent -> linearChannelToHeroMetadataMapper.transform(value)
            else ->
                HeroMetadata(
                    title = value.itemTitle,
                    titleLogoUrl = value.itemTitleLogoUrl,
                    description = value.itemSynopsis,
                    duration = value.itemDuration,
                    fanTomatoRatingPercentage = RatingPercentFormatter.format(value.itemFanTomatoRatingPercentage),
                    fanRatingIconUrl = value.itemFanRatingIconUrl,
                    starringList = value.itemStarringList,
                    channelLogoUrl = value.itemChannelLogoUrl,
                    audioDescription = value.hasAudioDescription(),
                    dynamicContentRatings = value.itemDynamicContentRatings,
                    advisory = value.itemAdvisory,
                    targetAudience = value.itemTargetAudience,
                    badging = value.itemBadging,
                    upcoming = value.isUpcoming,
                    alternativeDate = value.alternativeDateRelease,
                )
        }

    /**
     * Takes title, synopsis, cast, duration and logo URLs from the collection asset's own
     * properties. Seasons and numberOfSeasons both receive seasonAsString, and only the first
     * entry of facts is kept, or null when facts is null or empty.
     */
    private fun mapCollectionAsset(value: CollectionAssetUiModel): HeroMetadata {
        // Uses the target audience id when it is non-null and non-empty, and otherwise the
        // certificate. For example, an id of "" with certificate "15" yields "15", and a missing
        // target audience also falls back to the certificate.
        val certificate = value.itemTargetAudience?.id.takeIf { it.isNotNullOrEmpty() } ?: value.certificate
        return HeroMetadata(
            title = value.title,
            titleLogoUrl = value.images?.titleLogoUrl,
            description = value.synopsis,
            yearOfRelease = value.year,
            duration = value.duration,
            seasons = value.seasonAsString,
            criticRatingPercentage = RatingPercentFormatter.format(value.criticRatingPercentage),
            criticRatingIconUrl = value.criticRatingIconUrl,
            criticRatingIconType = value.criticRatingIconType,
            fanTomatoRatingPercentage = RatingPercentFormatter.format(value.fanRatingPercentage),
            fanRatingIconUrl = value.fanRatingIconUrl,
            genre = value.genre,
            numberOfSeasons = value.seasonAsString,
            availability = value.availabilityInfo,
            channelLogoUrl = value.channelLogoUrlLight,
            parentalRating = certificate,
            starringList = value.cast,
            audioDescription = value.audioDescription,
            dynamicContentRatings = value.itemDynamicContentRatings,
            advisory = value.itemAdvisory,
            targetAudience = value.itemTargetAudience,
            badging = value.itemBadging,
            upcoming = value.isUpcoming,
            alternativeDate = value.alternativeDate,
            subtitled = value.subtitled,
            closedCaptioned = value.closedCaptioned,
            facts = value.facts?.firstOrNull(),
        )
    }
}
