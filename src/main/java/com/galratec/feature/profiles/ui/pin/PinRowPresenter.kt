package com.galratec.feature.profiles.ui.pin

import kotlinx.coroutines.flow.Flow

@com.newrelic.agent.android.instrumentation.Instrumented
internal interface PinRowPresenter {

    /**
     * Replays the latest row state to new collectors.
     */
    val state: Flow<RowState>

    /**
     * Each event goes to exactly one collector and is not replayed.
     */
    fun events(): Flow<PinRowEvent>

    /**
     * Sets the error show state in the UI.
     *
     * @param hasError whether an error should be shown; backend errors are always shown
     * @param error [PinRowError.LocalError] for local validation errors,
     * [PinRowError.BackendError] for errors received from the backend.
     */
    fun handleRowError(hasError: Boolean, error: PinRowError)

    /**
     * Updates the [PinRowPresenter.state] to be received by the UI as an event.
     *
     * @param pin pin value
     * @param hasFocus whether the row has focus
     */
    fun onStateChanged(pin: String, hasFocus: Boolean)
}
