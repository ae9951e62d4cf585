/*
 * Identifies the three PIN rows: current, select and confirm.
 */
package com.galratec.feature.profiles.ui.pin

enum class PinRow {
    CURRENT_PIN_ROW,
    SELECT_PIN_ROW,
    CONFIRM_PIN_ROW,
}
