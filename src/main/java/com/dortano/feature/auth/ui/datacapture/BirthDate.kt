/*
 * Holds a birth date as separate year, month and day strings.
 */
package com.dortano.feature.auth.ui.datacapture

data class BirthDate(
    val year: String,
    val month: String,
    val day: String,
)
