/*
 * Maps a linear channel event to EPG-style hero metadata. The raw event stage is turned into an
 * EventStatus once, and that value fills both epgStages and the airDate text. The stage text is
 * built from the pdpTimeInfo start and end times, the event's air date, or a localized concluded
 * label.
 */
package app.liveevent

import app.hero.HeroMetadata
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import pdp.series.LinearChannelEvent
import playback3.EventStatus

internal class LinearChannelEventHeroMapper(
    private val labels: Labels,
) : AsyncTransformer<LinearChannelEvent, HeroMetadata> {
    override suspend fun transform(value: LinearChannelEvent): HeroMetadata {
        // The result is nullable. A stage that maps to no EventStatus falls to the else branch of
        // buildStageText, which uses the air date or "".
        val epgStage = EventStatus.fromValue(value.eventStage)

        // Whatever the stage, duration is always null here, and upcoming and showBadgeRow are
        // always true.
        return HeroMetadata(
            title = value.title,
            titleLogoUrl = value.itemTitleLogoUrl,
            description = value.itemSynopsis,
            duration = null,
            isEpg = true,
            parentalRating = value.advisory?.id.takeIf { it.isNotNullOrEmpty() } ?: value.certification,
            airDate = buildStageText(value, epgStage),
            epgStages = epgStage,
            hasSleLiveStarted = value.hasSleLiveAlreadyStarted,
            channelLogoUrl = value.channelLogoUrlLight,
            audioDescription = value.hasAudioDescription(),
            advisory = value.itemAdvisory,
            targetAudience = value.itemTargetAudience,
            badging = value.itemBadging,
            showBadgeRow = true,
            upcoming = true,
            assetCampaign = value.itemAssetCampaign,
            subtitled = value.subtitled,
            closedCaptioned = value.closedCaptioned,
        )
    }

    private fun buildStageText(
        linearChannelEvent: LinearChannelEvent,
        epgStage: EventStatus?,
    ) = with(linearChannelEvent) {
        val startTime = pdpTimeInfo?.preTimeInfo
        val endTime = pdpTimeInfo?.timeInfo
        val airDate = airDate

        when (epgStage) {
            // A live event shows its start and end times joined by a space. An upcoming event
            // shows them only when the start time is non-empty, and otherwise only the air date.
            EventStatus.Live -> AirTimeFormatter.joinWithAirTime(startTime, endTime)
            EventStatus.Upcoming -> AirTimeFormatter.formatAirTime(startTime, airDate, endTime)
            EventStatus.Concluded -> labels.getFormattedString(LabelStringIds.concluded)
            else -> airDate ?: ""
        }
    }
}
