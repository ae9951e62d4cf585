/*
 * Turns a single live event into hero metadata for display. The event stage is parsed into a
 * ProgramStatus once, and that value drives three things: the availability text, the air-date line
 * built by buildTitle, and the sleStages field. Nearly all other fields are read from the nullable
 * programme, so a missing programme leaves them null. isSle is always true and isGeoBlocked is
 * always false.
 */
package app.liveevent

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import app.hero.HeroMetadata
import pdp.series.SingleLiveEvent
import playback3.ProgramStatus
import util.genre.lastGenre

@Instrumented
class LiveEventMapper(
    private val getCastList: CastLimiter,
) :
    AsyncTransformer<SingleLiveEvent, HeroMetadata> {

    /**
     * Audio description defaults to false when the programme or its flag is null. Only the first
     * entry of facts is kept.
     */
    override suspend fun transform(value: SingleLiveEvent) = value.run {
        val programme = value.programme
        // The stage is parsed once here and reused for availability, airDate and sleStages, so all
        // three reflect the same stage.
        val sleStage = ProgramStatus.fromValue(eventStage)
        HeroMetadata(
            title = programme?.title,
            titleLogoUrl = programme?.titleLogoUrl,
            description = programme?.description,
            duration = programme?.duration,
            criticRatingPercentage = RatingPercentFormatter.format(programme?.criticRatingPercentage),
            criticRatingIconUrl = programme?.criticRatingIconUrl,
            criticRatingIconType = programme?.criticRatingIconType,
            fanTomatoRatingPercentage = RatingPercentFormatter.format(programme?.fanRatingPercentage),
            fanRatingIconUrl = programme?.fanRatingIconUrl,
            genre = lastGenre(programme?.genres),
            availability = if (sleStage.isArchived()) programme?.availabilityTxt else "",
            airDate = buildTitle(this, sleStage),
            isSle = true,
            sleStages = sleStage,
            hasSleLiveStarted = hasSleLiveAlreadyStarted,
            channelLogoUrl = programme?.channelLogoUrlLight,
            // Prefers the target audience id, falling back to the certification
            parentalRating = programme?.targetAudience?.id.takeIf { it.isNotNullOrEmpty() } ?: programme?.certification,
            starringList = getCastList.limit(programme?.cast),
            audioDescription = programme?.audioDescribed ?: false,
            dynamicContentRatings = programme?.dynamicContentRatings,
            advisory = programme?.advisory,
            targetAudience = programme?.targetAudience,
            badging = itemBadging,
            isGeoBlocked = false,
            assetCampaign = programme?.assetCampaign,
            subtitled = subtitled,
            closedCaptioned = closedCaptioned,
            facts = facts?.firstOrNull(),
        )
    }

    /**
     * Chooses the air-time text by stage. Both upcoming stages format start, air date and end.
     * LIVE joins start and end. DELAYED shows only the start. CANCELLED joins start with the air
     * date. Any other stage, including null, falls back to airDate.toString().
     */
    private fun buildTitle(
        singleLiveEvent: SingleLiveEvent,
        sleStage: ProgramStatus?,
    ): String = singleLiveEvent.run {
        // preTimeInfo serves as the start time and timeInfo as the end time in every branch below.
        val startTime = pdpTimeInfo?.preTimeInfo
        val endTime = pdpTimeInfo?.timeInfo
        val airDate = singleLiveEvent.airDate
        when (sleStage) {
            ProgramStatus.UPCOMING, ProgramStatus.UPCOMING_REPLAY ->
                AirTimeFormatter.formatAirTime(
                    startTime,
                    airDate,
                    endTime
                )
            ProgramStatus.LIVE -> AirTimeFormatter.joinWithAirTime(startTime, endTime)
            ProgramStatus.DELAYED -> AirTimeFormatter.asText(startTime)
            ProgramStatus.CANCELLED ->
                AirTimeFormatter.joinWithAirDate(startTime, singleLiveEvent.airDate)
            else -> airDate.toString()
        }
    }

    /**
     * Only REPLAY, EXPIRED and CONCLUDED count as archived. Every other stage, and null, takes the
     * else branch, so availability is set to the empty literal.
     */
    private fun ProgramStatus?.isArchived() = when (this) {
        ProgramStatus.REPLAY, ProgramStatus.EXPIRED, ProgramStatus.CONCLUDED -> true
        else -> false
    }
}
