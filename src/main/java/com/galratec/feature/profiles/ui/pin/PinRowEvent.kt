/*
 * Events sent to the PIN row UI to show an error message or hide it.
 */
package com.galratec.feature.profiles.ui.pin

@com.newrelic.agent.android.instrumentation.Instrumented
internal sealed class PinRowEvent {
    data class ShowPinRowError(
        val message: String,
        val backendError: Boolean,
    ) : PinRowEvent()

    data object HidePinRowError : PinRowEvent()
}
