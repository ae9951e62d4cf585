package app.liveevent

import app.hero.HeroMetadata
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import pdp.series.LinearChannelEvent
import playback3.EventStatus

/**
 * Every linear channel event is shown as live and upcoming, with no duration, whatever its stage.
 */
internal class LinearChannelEventHeroMapper(
    private val labels: Labels,
) : AsyncTransformer<LinearChannelEvent, HeroMetadata> {
    override suspend fun transform(value: LinearChannelEvent): HeroMetadata {
        // Parsed once so that the stage text and eventStatus agree.
        val epgStage = EventStatus.from(value.eventStage)

        return HeroMetadata(
            title = value.title,
            logoUrl = value.itemTitleLogoUrl,
            description = value.itemSynopsis,
            duration = null,
            isLive = true,
            certificate = value.advisory?.id.takeIf { it.isNotNullOrEmpty() } ?: value.certification,
            stageText = buildStageText(value, epgStage),
            eventStatus = epgStage,
            showLiveBadge = value.hasSleLiveAlreadyStarted,
            channelLogoUrlLight = value.channelLogoUrlLight,
            audioDescribed = value.hasAudioDescription(),
            advisory = value.itemAdvisory,
            itemTargetAudience = value.itemTargetAudience,
            itemBadging = value.itemBadging,
            isNodeEntity = true,
            upcoming = true,
            marketingCampaign = value.itemAssetCampaign,
            subtitled = value.subtitled,
            closedCaptioned = value.closedCaptioned,
        )
    }

    /**
     * Picks the stage line: Live shows start and end, Upcoming shows start and end or falls back
     * to the air date, Concluded shows a label, and anything else shows the air date or an empty
     * string.
     */
    private fun buildStageText(
        linearChannelEvent: LinearChannelEvent,
        epgStage: EventStatus?,
    ) = with(linearChannelEvent) {
        val startTime = pdpTimeInfo?.startTime
        val endTime = pdpTimeInfo?.endTime
        val airDate = airDate

        when (epgStage) {
            // The end time is passed in the airDate slot, so the output is "start end", for
            // example "20:00 22:00".
            EventStatus.Live -> AirTimeFormatter.joinWithAirTime(startTime, endTime)
            // If there is no start time, only the air date is shown and the end time is ignored.
            EventStatus.Upcoming -> AirTimeFormatter.formatAirTime(startTime, airDate, endTime)
            EventStatus.Concluded -> labels.getFormattedString(LabelStringIds.EventConcluded)
            else -> airDate ?: ""
        }
    }
}
