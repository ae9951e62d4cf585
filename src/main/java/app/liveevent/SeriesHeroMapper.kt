package app.liveevent

import app.hero.HeroMetadata
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import pdp.series.Series
import util.genre.lastGenre

/**
 * Cast is trimmed by the CastLimiter, in the same way as for programmes.
 */
internal class SeriesHeroMapper(
    private val getCastList: CastLimiter,
) : AsyncTransformer<Series, HeroMetadata> {
    /**
     * seasonsAsString feeds both seasonsText and seasonShortText. The certificate prefers a
     * non-empty itemTargetAudience id over certification. For sample series, availableSeasonCount
     * is null.
     */
    override suspend fun transform(value: Series): HeroMetadata =
        HeroMetadata(
            title = value.title,
            logoUrl = value.images?.titleLogoUrl,
            description = value.synopsisLong,
            seasonsText = value.seasonsAsString,
            seasonShortText = value.seasonsAsString,
            rating = RatingPercentFormatter.format(value.criticRatingPercentage),
            ratingUrl = value.criticRatingIconUrl,
            ratingIconType = value.criticRatingIconType,
            fanRatingPercentage = RatingPercentFormatter.format(value.fanRatingPercentage),
            fanRatingIconUrl = value.fanRatingIconUrl,
            genre = value.genres.lastGenre(),
            availability = value.availabilityTxt,
            channelLogoUrlLight = value.channelLogoUrlLight,
            certificate = value.itemTargetAudience?.id.takeIf { it.isNotNullOrEmpty() } ?: value.certification,
            cast = getCastList.limit(value.cast),
            dynamicContentRatings = value.dynamicContentRatings,
            advisory = value.itemAdvisory,
            itemTargetAudience = value.itemTargetAudience,
            itemBadging = value.itemBadging,
            isNodeEntity = true,
            upcoming = value.upcoming,
            alternativeDate = value.alternativeDate,
            marketingMessage = value.marketingMessage,
            // Sample series don't expose their season count.
            availableSeasonCount = value.availableSeasonCount.takeIf { !value.isSample },
            marketingCampaign = value.assetCampaign,
            facts = value.facts?.firstOrNull(),
        )
}
