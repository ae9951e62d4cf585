/*
 * Restricts a Material 3 date picker to an AllowedDateRange, accepting days and years only inside
 * its bounds.
 */
package com.dortano.feature.auth.ui.datacapture.compose.components

import androidx.compose.material3.SelectableDates
import signupform.AllowedDateRange

internal class AllowedDateRangeValidator(
    private val allowedDateRange: AllowedDateRange,
) : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        // Both ends are inclusive, so the exact min and max millis stay selectable.
        return utcTimeMillis >= allowedDateRange.minDateMillis && utcTimeMillis <= allowedDateRange.maxDateMillis
    }

    override fun isSelectableYear(year: Int): Boolean {
        return year >= allowedDateRange.minYear && year <= allowedDateRange.maxYear
    }
}
