/*
 * Pairs a PinRow with the PinRowError reported for that row.
 */
package com.galratec.feature.profiles.ui.pin

data class PinSectionError(
  val rows: PinRow,
  val error: PinRowError,
)
