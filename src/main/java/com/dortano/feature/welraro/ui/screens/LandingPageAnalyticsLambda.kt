/*
 * Emits exactly one null filter option into the given collector, then returns.
 */
package com.dortano.feature.welraro.ui.screens

import app.schedule.ScheduleFilterOption
import kotlinx.coroutines.flow.FlowCollector

internal class LandingPageAnalyticsLambda : suspend (FlowCollector<ScheduleFilterOption?>) -> Unit {
    override suspend fun invoke(it: FlowCollector<ScheduleFilterOption?>) {
        it.emit(null)
    }
}
