/*
 * Implements ScheduleInput with only the two fields the interface requires, unlike
 * RefreshScheduleInput, which adds a URL and segment lists.
 */
package com.dortano.feature.browse

import app.catalog.model.Schedule
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.LocalDateTime

@Instrumented
data class GetCachedScheduleInput(
    override val id: Schedule.Id,
    override val displayStart: LocalDateTime?,
) : ScheduleInput
