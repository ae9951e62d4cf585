/*
 * Turns each Unit emission into a page-load analytics event built from the view model's current
 * state, and sends nothing when no schedule id is set.
 */
package com.dortano.feature.welraro.ui.screens

import com.dortano.feature.welraro.analytics.ScheduleAnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector
import java.time.format.DateTimeFormatter

internal class LandingPageAnalyticsCollector(
    private val viewModel: WelraRoViewModel,
) : FlowCollector<Unit> {
    /**
     * The emitted value carries no data; only the fact of an emission triggers the event.
     */
    override suspend fun emit(value: Unit) {
        collectLandingPage(value)
    }

    suspend fun collectLandingPage(value: Unit) {
        // Returning here drops this emission without logging any event.
        val scheduleId = viewModel.awaitState().scheduleId ?: return
        // The date fields are null when no date is selected; otherwise the window runs from the
        // chosen day's start to the next day's start, e.g. 5 March gives 5 March 00:00 to 6 March
        // 00:00, and an English-locale title is "March5".
        viewModel.analytics.onEvent(
            ScheduleAnalyticsEvent.PageLoadEvent(
                conTitle = viewModel.awaitState().selectedDate?.value?.format(DateTimeFormatter.ofPattern("MMMMd")),
                channelId = viewModel.awaitState().selectedFilterOption?.text,
                programmeTitle = scheduleId,
                utcOz = viewModel.awaitState().selectedDate?.value?.atStartOfDay(),
                utcA = viewModel.awaitState().selectedDate?.value?.plusDays(1)?.atStartOfDay(),
            ),
        )
    }
}
