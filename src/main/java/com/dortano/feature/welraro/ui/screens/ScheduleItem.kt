/*
 * Read-only shape of a schedule entry: id, Long start and end values, nullable title.
 */
package com.dortano.feature.welraro.ui.screens

import app.catalog.model.Schedule

interface ScheduleItem {
    val id: Schedule.Id
    val startMillis: Long
    val endMillis: Long
    val title: String?
}
