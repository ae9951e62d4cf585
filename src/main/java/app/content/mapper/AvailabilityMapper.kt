/*
 * Turns catalog broadcast states into UI availability values. A bare status maps one to one and
 * keeps only the start time. A live event takes its status from the selected format's availability
 * offer stage, and an EPG entry takes it from the selected format's event stage. Only the Live
 * variants can carry an end time.
 */
package app.content.mapper

import app.catalog.model.BroadcastStatus
import app.catalog.model.Epg
import app.catalog.model.SingleLiveEvent
import app.tiles3.Availability
import app.tiles3.StreamAvailability
import java.time.Instant

/**
 * Maps a [BroadcastStatus] to the corresponding [StreamAvailability].
 * This conversion does not carry an end time.
 */
fun BroadcastStatus.toAvailabilityState(startTime: Instant?) =
    when (this) {
        BroadcastStatus.Cancelled -> StreamAvailability.Cancelled(startTime)
        BroadcastStatus.Concluded -> StreamAvailability.Concluded(startTime)
        BroadcastStatus.Delayed -> StreamAvailability.Delayed(startTime)
        BroadcastStatus.Expired -> StreamAvailability.Expired(startTime)
        // The end time is always null here, because a status alone carries no duration.
        BroadcastStatus.Live -> StreamAvailability.Live(startTime, endTime = null)
        BroadcastStatus.Replay -> StreamAvailability.Replay(startTime)
        BroadcastStatus.Upcoming -> StreamAvailability.Upcoming(startTime)
        BroadcastStatus.UpcomingReplay -> StreamAvailability.UpcomingReplay(startTime)
        BroadcastStatus.NotApplicable -> StreamAvailability.NotApplicable(startTime)
    }

fun SingleLiveEvent.toPlaybackAvailability(): StreamAvailability {
    val startTime = displayStartTime
    // This is null when either the start time or the duration is missing; for example, a start of
    // 20:00 with a duration of 90 minutes gives an end time of 21:30.
    val endTime = duration?.let { startTime?.plus(it) }
    val status = formats?.selectFormat()?.availability?.offerStage

    return when (status) {
        // A missing format, availability or offer stage falls back to NotApplicable instead of
        // failing.
        null -> StreamAvailability.NotApplicable(startTime)
        BroadcastStatus.Cancelled -> StreamAvailability.Cancelled(startTime)
        BroadcastStatus.Concluded -> StreamAvailability.Concluded(startTime)
        BroadcastStatus.Delayed -> StreamAvailability.Delayed(startTime)
        BroadcastStatus.Expired -> StreamAvailability.Expired(startTime)
        BroadcastStatus.Live -> StreamAvailability.Live(startTime, endTime = endTime)
        BroadcastStatus.Replay -> StreamAvailability.Replay(startTime)
        BroadcastStatus.Upcoming -> StreamAvailability.Upcoming(startTime)
        BroadcastStatus.UpcomingReplay -> StreamAvailability.UpcomingReplay(startTime)
        BroadcastStatus.NotApplicable -> StreamAvailability.NotApplicable(startTime)
    }
}

fun Epg.toScheduleAvailability(): Availability {
    val startTime = displayStartTime
    val endTime = duration?.let { startTime?.plus(it) }
    val eventStage = formats?.selectFormat()?.eventStage

    // Only three stages are kept. Null and every other stage, such as Replay or Cancelled,
    // collapse to NotApplicable.
    return when (eventStage) {
        BroadcastStatus.Concluded -> Availability.Concluded(startTime)
        BroadcastStatus.Live -> Availability.Live(startTime, endTime)
        BroadcastStatus.Upcoming -> Availability.Upcoming(startTime)
        else -> Availability.NotApplicable(startTime)
    }
}
