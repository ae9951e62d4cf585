/*
 * Declares the fields that schedule inputs share: a required schedule id and a nullable display
 * start time. GetCachedScheduleInput and RefreshScheduleInput both implement it.
 */
package com.dortano.feature.browse

import app.catalog.model.Schedule
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.LocalDateTime

@Instrumented
interface ScheduleInput {
    val id: Schedule.Id
    val displayStart: LocalDateTime?
}
