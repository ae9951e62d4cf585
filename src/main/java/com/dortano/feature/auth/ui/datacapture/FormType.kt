/*
 * Two ways to capture a birth date: a date picker limited to a range, or a year list.
 */
package com.dortano.feature.auth.ui.datacapture

import signupform.AllowedDateRange

sealed interface FormType {
    data class DateOfBirthPicker(val allowedDateRange: AllowedDateRange) : FormType
    data class YearOfBirthList(val yearOfBirthList: List<String>) : FormType
}
