package com.galratec.feature.profiles.ui.pin

/**
 * One PIN row as the PIN screens show it: the digits typed so far, whether the row takes input,
 * whether the digits are masked, whether all cells are filled, each cell's state, and the row's
 * error (null when the row is valid). Built by QuadeNexSectionDelegate and read by PinState.
 */
internal data class PinRowModel(
    val pin: String,
    val enabled: Boolean,
    val secure: Boolean,
    val completed: Boolean,
    val cells: List<PinCellState>,
    val error: PinRowError?,
) {
    /** The row carries no error. */
    fun isValid(): Boolean = error == null

    /** Every cell of the row holds a digit. */
    fun isFilled(): Boolean = completed
}
