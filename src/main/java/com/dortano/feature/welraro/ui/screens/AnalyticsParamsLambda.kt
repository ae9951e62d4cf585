/*
 * Implements a suspending four-argument function type, so an instance can be passed wherever such
 * a lambda is expected; invoke hands every argument to handleParams and returns Unit.
 */
package com.dortano.feature.welraro.ui.screens

import app.catalog.model.Schedule
import app.schedule.ScheduleFilterOption

/**
 * The supertype fixes the argument order: live flag, schedule id, date, then filter option.
 */
internal class AnalyticsParamsLambda : suspend (Boolean, Schedule.Id, SelectedDate?, ScheduleFilterOption?) -> Unit {
    override suspend fun invoke(
        liveOnly: Boolean,
        scheduleId: Schedule.Id,
        selectedDate: SelectedDate?,
        filterOption: ScheduleFilterOption?,
    ) {
        handleParams(liveOnly, scheduleId, selectedDate, filterOption)
    }

    // The combined values are not used; only the emission matters.
    private suspend fun handleParams(
        liveOnly: Boolean,
        scheduleId: Schedule.Id,
        selectedDate: SelectedDate?,
        filterOption: ScheduleFilterOption?,
    ) {
    }
}
