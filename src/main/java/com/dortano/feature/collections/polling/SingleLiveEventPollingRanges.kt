/*
 * Polling ranges per offer stage, each list ordered from the narrowest window to the widest,
 * because findPollingDelay takes the first range that matches.
 */
package com.dortano.feature.collections.polling

import app.catalog2.OfferStage
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * A stage absent from this map, or a time beyond every max, gets no delay; for example, Upcoming
 * 30 minutes away skips the 10-minute range and polls every 5 minutes.
 */
internal val rangesByStatus = mapOf<OfferStage, List<SingleLiveEventOfferStagePollingRange>>(
    OfferStage.UpcomingReplay to listOf(
        SingleLiveEventOfferStagePollingRange(1.hours, 5.minutes),
    ),
    OfferStage.Upcoming to listOf(
        SingleLiveEventOfferStagePollingRange(10.minutes, 1.minutes),
        SingleLiveEventOfferStagePollingRange(1.hours, 5.minutes),
    ),
    OfferStage.Delayed to listOf(
        SingleLiveEventOfferStagePollingRange(10.minutes, 1.minutes),
        SingleLiveEventOfferStagePollingRange(1.hours, 5.minutes),
    ),
)
