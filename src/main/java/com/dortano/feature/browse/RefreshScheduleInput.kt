/*
 * Extends ScheduleInput with a URL and three segment lists, for discovery content, playout content
 * and account, carried together for a schedule refresh.
 */
package com.dortano.feature.browse

import app.catalog.model.Schedule
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.LocalDateTime

@Instrumented
data class RefreshScheduleInput(
    override val id: Schedule.Id,
    override val displayStart: LocalDateTime?,
    val url: String,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
) : ScheduleInput
