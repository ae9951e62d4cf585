/*
 * Maps a Programme to HeroMetadata field by field. It formats critic and fan rating percentages,
 * reduces the genre list with lastGenre, and shortens the cast through the injected CastLimiter.
 */
package app.liveevent

import app.hero.HeroMetadata
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import pdp.series.Programme
import util.genre.lastGenre

internal class ProgrammeHeroMapper(
    private val getCastList: CastLimiter,
) : AsyncTransformer<Programme, HeroMetadata> {
    /**
     * Parental rating prefers a non-empty target audience id and falls back to certification. Only
     * the first fact is kept. The badge row is always shown, and upcoming, audio description and
     * the subtitle flags are copied straight from the programme. Any HeroMetadata field not named
     * here, such as seasons or airDate, keeps its default.
     */
    override suspend fun transform(value: Programme): HeroMetadata =
        HeroMetadata(
            title = value.title,
            titleLogoUrl = value.titleLogoUrl,
            description = value.description,
            availability = value.availabilityTxt,
            yearOfRelease = value.yearOfRelease,
            genre = lastGenre(value.genres),
            criticRatingPercentage = RatingPercentFormatter.format(value.criticRatingPercentage),
            criticRatingIconUrl = value.criticRatingIconUrl,
            criticRatingIconType = value.criticRatingIconType,
            fanTomatoRatingPercentage = RatingPercentFormatter.format(value.fanRatingPercentage),
            fanRatingIconUrl = value.fanRatingIconUrl,
            duration = value.duration,
            starringList = getCastList.limit(value.cast),
            channelLogoUrl = value.channelLogoUrlLight,
            parentalRating = value.targetAudience?.id.takeIf { it.isNotNullOrEmpty() } ?: value.certification,
            audioDescription = value.audioDescribed,
            dynamicContentRatings = value.dynamicContentRatings,
            advisory = value.advisory,
            targetAudience = value.targetAudience,
            badging = value.itemBadging,
            showBadgeRow = true,
            upcoming = value.upcoming,
            alternativeDate = value.alternativeDate,
            marketingMessage = value.marketingMessage,
            assetCampaign = value.assetCampaign,
            subtitled = value.subtitled,
            closedCaptioned = value.closedCaptioned,
            facts = value.facts?.firstOrNull(),
        )
}
