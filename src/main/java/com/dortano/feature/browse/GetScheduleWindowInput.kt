/*
 * Plain request holder for a schedule window: the schedule id plus three segment lists.
 */
package com.dortano.feature.browse

import app.catalog.model.Schedule

data class GetScheduleWindowInput(
    val id: Schedule.Id,
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>
)
