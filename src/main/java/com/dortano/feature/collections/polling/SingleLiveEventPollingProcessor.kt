package com.dortano.feature.collections.polling

import assets.format
import app.catalog2.OfferStage
import app.catalog2.SingleLiveEvent
import com.dortano.core.common.extensions.elapsedBetween
import com.dortano.core.polling.PollingBatch
import com.dortano.core.polling.PollingJob
import com.dortano.core.polling.PollingUpdater
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * A polling processor for [SingleLiveEvent]s.
 */
internal class SingleLiveEventPollingProcessor(
    private val clock: Clock,
) : PollingUpdater<SingleLiveEvent> {
    /**
     * Gives PollingBatch.Empty when no delay applies, so the event is not polled at all.
     */
    override fun applyUpdate(
        value: SingleLiveEvent,
        update: suspend (SingleLiveEvent) -> SingleLiveEvent?,
    ): PollingBatch =
        createPollingJob(value, update)?.let { PollingBatch(it) }
            ?: PollingBatch.empty

    private fun createPollingJob(
        singleLiveEvent: SingleLiveEvent,
        update: suspend (SingleLiveEvent) -> SingleLiveEvent?,
    ): PollingJob? {
        // There is no job when the event has no format, stage, timestamp or matching range.
        val interval = computeDelay(singleLiveEvent) ?: return null

        return PollingJob(
            id = singleLiveEvent.id,
            interval = PollingJob.Interval.Constant(
                duration = interval,
                action = { update(singleLiveEvent) },
            ),
        )
    }

    /**
     * The amount of time to wait for polling.
     *
     * @param item The card to check
     */
    private fun computeDelay(item: SingleLiveEvent): Duration? {
        val eventFormat = item.format ?: return null
        val status = eventFormat.eventStage ?: return null

        return when (status) {
            /* LIVE is always a 5 minute poll. */
            OfferStage.Live -> 5.minutes

            // Replays are timed from when they become playable. Matching on elapsed time keeps
            // 5-minute polls going for up to an hour after that point.
            OfferStage.UpcomingReplay -> eventFormat
                .availability
                ?.customerPlayableDateTime
                ?.let { findPollingDelay(status, it, checkReplayEnd = true) }

            // Upcoming and delayed events are timed from the offer end timestamp instead.
            OfferStage.Upcoming, OfferStage.Delayed -> eventFormat
                .availability
                ?.offerEndTs
                ?.let { findPollingDelay(status, it, checkReplayEnd = false) }

            else -> null
        }
    }

    /**
     * Given an [offerStage] and an [instant], find the delay of the first range that the time until the [instant]
     * falls into, using [checkReplayEnd] to also match on the time elapsed since the [instant].
     */
    private fun findPollingDelay(
        offerStage: OfferStage,
        instant: Instant,
        checkReplayEnd: Boolean,
    ): Duration? {
        val ranges = rangesByStatus[offerStage] ?: return null
        val now = Instant.now(clock)
        val untilInstant = Duration.elapsedBetween(now, instant)
        val sinceInstant = Duration.elapsedBetween(instant, now)
        // Example for Upcoming: an end 7 minutes away gives a 1-minute delay, 30 minutes away
        // gives 5 minutes, and 2 hours away gives null.
        return ranges.firstOrNull { untilInstant <= it.max || checkReplayEnd && sinceInstant <= it.max }?.delay
    }
}
