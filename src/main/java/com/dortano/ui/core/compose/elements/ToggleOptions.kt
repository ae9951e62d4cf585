package com.dortano.ui.core.compose.elements

/**
 * A data class representing a pair of toggle options.
 *
 * @property left The left [ToggleOption].
 * @property right The right [ToggleOption].
 */
data class ToggleOptions(
    val left: ToggleOption,
    val right: ToggleOption,
)
