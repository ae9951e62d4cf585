/*
 * Pairs a calendar date with a string key in a value-equal data class.
 */
package com.dortano.feature.welraro.ui.components.timeline

import java.time.LocalDate

internal data class TimelineDate(
    val value: LocalDate,
    val key: String,
)
