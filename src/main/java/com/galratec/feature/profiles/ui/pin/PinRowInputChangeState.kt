package com.galratec.feature.profiles.ui.pin

/**
 * Holds all the state needed for input change.
 */
@com.newrelic.agent.android.instrumentation.Instrumented
internal data class PinRowInputChangeState(
    val pin: String,
    val pinRow: PinRow,
    val hasFocus: Boolean,
    val numberOfCells: Int,
)
