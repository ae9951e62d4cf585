package badging2

import app.catalog2.Availability
import app.catalog2.Formats
import app.catalog2.OfferStage
import app.catalog2.Series
import app.catalog2.SingleLiveEvent
import app.content.ui.PdpUiModel.ReplayState

/*
 * The PDP hero's replay state (in no file; written from its caller, the hero mapper
 * ContentMapperKt, and the replay states and availability settings it passes on).
 */

/**
 * A series shows its availability tagline as its upcoming text (when the upcoming PDP is on);
 * otherwise the end of its offer, unless the offer end is hidden.
 */
internal fun Series.seriesReplayState(flags: UiModelFlags, availabilityTagline: String?): ReplayState? {
    availabilityTagline?.takeIf { flags.upcomingPdp }?.let { return ReplayState.Upcoming(it, null) }
    if (hideOfferEnd) return null
    return formats.defaultAvailability()?.toOfferEnding(flags, useExpandedLabel = true)
}

/**
 * A live event has a replay state once its live window is over: soon when the replay is still to
 * come, none when it concluded or expired without one, and the end of the replay's offer while it
 * is available as replay. Upcoming, live or unknown events give null.
 */
internal fun SingleLiveEvent.liveEventReplayState(flags: UiModelFlags): ReplayState? {
    val availability = formats.defaultAvailability()
    return when (availability?.offerStage) {
        OfferStage.UpcomingReplay -> ReplayState.ReplayAvailableSoon
        OfferStage.Concluded, OfferStage.Expired -> ReplayState.NoReplayAvailable
        OfferStage.Replay -> if (hideOfferEnd) null else availability.toOfferEnding(flags, useExpandedLabel = false)
        else -> null
    }
}

/** The availability of the default format; null when there is no format at all. */
private fun Formats?.defaultAvailability(): Availability? =
    this?.takeIf { it.hd != null || it.sd != null || it.unknown != null }?.selectDefault()?.availability

/**
 * The offer's end, with the free offer's end only when the free-to-premium notice is on and the
 * user's content segments do not already cover the asset; null when neither end is known.
 */
private fun Availability.toOfferEnding(flags: UiModelFlags, useExpandedLabel: Boolean): ReplayState? {
    val freeOfferEnd = freeOfferEndTs?.takeIf { flags.freeToPremiumNotice && !flags.contentSegmentsMatch }
    if (freeOfferEnd == null && offerEndTs == null) return null
    return ReplayState.OfferEnding(
        freeOfferEnd = freeOfferEnd,
        offerEnd = offerEndTs,
        freeOfferMinMinutes = flags.availabilityNoticeStartThreshold.toInt(),
        freeOfferMaxDays = flags.availabilityNoticeEndThreshold,
        offerMinMinutes = flags.availabilityStartThreshold.toInt(),
        offerMaxDays = flags.availabilityEndThreshold,
        useExpandedLabel = useExpandedLabel,
    )
}
