/*
 * Maps a Series to HeroMetadata. Rating percentages go through RatingPercentFormatter, the genre
 * list is reduced with lastGenre, and the cast is shortened by the injected CastLimiter.
 */
package app.liveevent

import app.hero.HeroMetadata
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import pdp.series.Series
import util.genre.lastGenre

internal class SeriesHeroMapper(
    private val getCastList: CastLimiter,
) : AsyncTransformer<Series, HeroMetadata> {
    /**
     * seasons and numberOfSeasons both receive seasonsAsString. Parental rating prefers a
     * non-empty target audience id over certification. Duration, year, audio description, subtitle
     * and caption fields are not passed, so they keep HeroMetadata's defaults, and only the first
     * fact is kept.
     */
    override suspend fun transform(value: Series): HeroMetadata =
        HeroMetadata(
            title = value.title,
            titleLogoUrl = value.images?.titleLogoUrl,
            description = value.synopsisLong,
            seasons = value.seasonsAsString,
            numberOfSeasons = value.seasonsAsString,
            criticRatingPercentage = RatingPercentFormatter.format(value.criticRatingPercentage),
            criticRatingIconUrl = value.criticRatingIconUrl,
            criticRatingIconType = value.criticRatingIconType,
            fanTomatoRatingPercentage = RatingPercentFormatter.format(value.fanRatingPercentage),
            fanRatingIconUrl = value.fanRatingIconUrl,
            genre = lastGenre(value.genres),
            availability = value.availabilityTxt,
            channelLogoUrl = value.channelLogoUrlLight,
            parentalRating = value.itemTargetAudience?.id.takeIf { it.isNotNullOrEmpty() } ?: value.certification,
            starringList = getCastList.limit(value.cast),
            dynamicContentRatings = value.dynamicContentRatings,
            advisory = value.itemAdvisory,
            targetAudience = value.itemTargetAudience,
            badging = value.itemBadging,
            showBadgeRow = true,
            upcoming = value.upcoming,
            alternativeDate = value.alternativeDate,
            marketingMessage = value.marketingMessage,
            // Sample series don't expose their season count.
            availableSeasonCount = value.availableSeasonCount.takeIf { !value.isSample },
            assetCampaign = value.assetCampaign,
            facts = value.facts?.firstOrNull(),
        )
}
