/*
 * Pairs a start and an end date, with no check on their order.
 */
package com.dortano.feature.welraro.ui.screens

import java.time.LocalDate

public data class ScheduleWindow(
    val start: LocalDate,
    val end: LocalDate,
)
