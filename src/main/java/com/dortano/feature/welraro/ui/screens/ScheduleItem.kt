package com.dortano.feature.welraro.ui.screens

/**
 * A schedule entry with its start and end given as millisecond values.
 */
interface ScheduleItem {
    val id: String
    val startMillis: Long
    val endMillis: Long
    val title: String
}
