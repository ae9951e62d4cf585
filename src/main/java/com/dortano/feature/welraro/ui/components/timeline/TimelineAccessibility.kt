/*
 * Formats a date as a spoken label with weekday, day, month name and year, remembered per date
 * across recompositions.
 */
package com.dortano.feature.welraro.ui.components.timeline

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
internal fun LocalDate.formattedAsAccessibilityLabel(): String {
    return remember(this) { DateTimeFormatter.ofPattern("EEEE, dd MMMM yyyy").format(this) }
}
