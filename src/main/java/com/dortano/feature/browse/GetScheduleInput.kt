/*
 * Schedule request with an id, three segment lists and an optional display window; id and
 * displayStart implement ScheduleInput's properties.
 */
package com.dortano.feature.browse

import app.catalog.model.Schedule
import java.time.LocalDateTime

data class GetScheduleInput(
    override val id: Schedule.Id,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
    override val displayStart: LocalDateTime?,
    val displayEnd: LocalDateTime?
) : ScheduleInput
