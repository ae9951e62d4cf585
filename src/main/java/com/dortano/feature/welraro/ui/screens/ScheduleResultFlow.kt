/*
 * Wraps a schedule-result flow; each collect call collects upstream through a new
 * ScheduleResultCollector bound to the caller's collector.
 */
package com.dortano.feature.welraro.ui.screens

import app.catalog.model.Schedule
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import schedule.ui.ScheduleUiModel

class ScheduleResultFlow(
    private val upstream: Flow<Result<Schedule, Throwable>>,
    private val viewModel: WelraRoViewModel,
) : Flow<Result<ScheduleUiModel, Throwable>> {
    override suspend fun collect(collector: FlowCollector<Result<ScheduleUiModel, Throwable>>) {
        // No work happens until collect runs, and separate collections share only the view model.
        upstream.collect(ScheduleResultCollector(collector, viewModel))
    }
}
