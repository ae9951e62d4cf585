/*
 * Defines the analytics events for a schedule screen: page loads, tile clicks and CTA clicks. Each
 * event carries the schedule id and its optional start and end window.
 */
package com.dortano.feature.welraro.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

import com.dortano.analytics.api.AnalyticsEvent

import app.catalog.model.Schedule
import app.catalog.model.Tile

import java.time.LocalDateTime

@Instrumented
sealed interface ScheduleAnalyticsEvent : AnalyticsEvent {
    /**
     * Date and filter labels are nullable, so a load can be reported without them.
     */
    @Instrumented
    data class PageLoad(
        val dateLabel: String?,
        val filterLabel: String?,
        val scheduleId: Schedule.Id,
        val scheduleStart: LocalDateTime?,
        val scheduleEnd: LocalDateTime?,
    ) : ScheduleAnalyticsEvent

    /**
     * Records the clicked tile with its tile position and rail position.
     */
    @Instrumented
    data class TileClick(
        val tileId: Tile.Id,
        val scheduleId: Schedule.Id,
        val scheduleStart: LocalDateTime?,
        val scheduleEnd: LocalDateTime?,
        val tilePosition: Int,
        val railPosition: Int,
    ) : ScheduleAnalyticsEvent

    /**
     * ctaType tells which CtaType button was pressed on the tile.
     */
    @Instrumented
    data class CtaClick(
        val tileId: Tile.Id,
        val scheduleId: Schedule.Id,
        val scheduleStart: LocalDateTime?,
        val scheduleEnd: LocalDateTime?,
        val ctaType: CtaType,
    ) : ScheduleAnalyticsEvent
}
