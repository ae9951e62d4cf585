/*
 * Carries one row's pin text, focus, validity, completeness, per-cell states and optional error.
 */
package com.galratec.feature.profiles.ui.pin

internal data class PinRowsValidationState(
  val pin: String,
  val hasFocus: Boolean,
  val isRowValid: Boolean,
  val isRowComplete: Boolean,
  val pinRowCellState: List<PinCellState>,
  val error: PinRowError? = null,
)
