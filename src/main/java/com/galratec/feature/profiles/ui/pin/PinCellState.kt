/*
 * Names the four display states of a single PIN cell.
 */
package com.galratec.feature.profiles.ui.pin

@com.newrelic.agent.android.instrumentation.Instrumented
internal enum class PinCellState {
    Highlighted, Error, Filled, Empty
}
