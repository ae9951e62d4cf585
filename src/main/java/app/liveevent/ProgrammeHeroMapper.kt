package app.liveevent

import app.hero.HeroMetadata
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import pdp.series.Programme
import util.genre.lastGenre

/**
 * Cast goes through the CastLimiter, so its length follows the current flag and config rules.
 */
internal class ProgrammeHeroMapper(
    private val getCastList: CastLimiter,
) : AsyncTransformer<Programme, HeroMetadata> {
    /**
     * The certificate prefers a non-empty target audience id and otherwise falls back to
     * certification. Only the last genre is shown, and only the first fact.
     */
    override suspend fun transform(value: Programme): HeroMetadata =
        HeroMetadata(
            title = value.title,
            logoUrl = value.titleLogoUrl,
            description = value.description,
            availability = value.availabilityTxt,
            yearOfRelease = value.yearOfRelease,
            genre = value.genres.lastGenre(),
            rating = RatingPercentFormatter.format(value.criticRatingPercentage),
            ratingUrl = value.criticRatingIconUrl,
            ratingIconType = value.criticRatingIconType,
            fanRatingPercentage = RatingPercentFormatter.format(value.fanRatingPercentage),
            fanRatingIconUrl = value.fanRatingIconUrl,
            duration = value.duration,
            cast = getCastList.limit(value.cast),
            channelLogoUrlLight = value.channelLogoUrlLight,
            certificate = value.targetAudience?.id.takeIf { it.isNotNullOrEmpty() } ?: value.certification,
            audioDescribed = value.audioDescribed,
            dynamicContentRatings = value.dynamicContentRatings,
            advisory = value.advisory,
            itemTargetAudience = value.targetAudience,
            itemBadging = value.itemBadging,
            isNodeEntity = true,
            upcoming = value.upcoming,
            alternativeDate = value.alternativeDate,
            marketingMessage = value.marketingMessage,
            marketingCampaign = value.assetCampaign,
            subtitled = value.subtitled,
            closedCaptioned = value.closedCaptioned,
            facts = value.facts?.firstOrNull(),
        )
}
