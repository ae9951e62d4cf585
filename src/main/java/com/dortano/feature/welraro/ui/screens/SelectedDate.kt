/*
 * Wraps a single LocalDate so that it has its own distinct type.
 */
package com.dortano.feature.welraro.ui.screens

import java.time.LocalDate

public data class SelectedDate(
    val value: LocalDate,
)
