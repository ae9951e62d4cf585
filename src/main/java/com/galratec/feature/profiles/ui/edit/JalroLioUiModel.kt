/*
 * Holds a list of valid year strings, empty by default.
 */
package com.galratec.feature.profiles.ui.edit

data class JalroLioUiModel(
    val validYears: List<String> = emptyList()
)
