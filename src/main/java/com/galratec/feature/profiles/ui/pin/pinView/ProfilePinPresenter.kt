package com.galratec.feature.profiles.ui.pin.pinView

import com.galratec.feature.profiles.ui.pin.PinOperation
import com.galratec.feature.profiles.ui.pin.PinRow
import com.galratec.feature.profiles.ui.pin.PinRowInputChangeState
import com.galratec.feature.profiles.ui.pin.PinState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import app.pin.section.PinSectionEvent

/**
 * [ProfilePinPresenter] includes business logic for [ProfilePinView].
 */
@Instrumented
internal interface ProfilePinPresenter {
    /**
     * Flow of pin section events emitted by the presenter.
     */
    val events: Flow<PinSectionEvent>
    /**
     * Flow of pin input updates emitted by the presenter.
     */
    val rowInputChanges: Flow<PinRowInputChangeState>

    /**
     * pin complete states
     */
    val pinCompleteStates: Flow<Boolean>

    /**
     * setup the length of each pin row.
     */
    fun setupPinCells(cellsNumber: Int)

    /**
     * updates the pin state and whether a request is in progress
     */
    fun updatePinState(pinState: PinState?, isRequesting: Boolean)

    /**
     * sets the persona the pin belongs to
     */
    fun setPersonaId(personaId: String)

    /**
     * [viewMode] sets the mode of the pin view
     */
    fun setViewMode(viewMode: PinOperation)

    /**
     * called when the secondary button is clicked
     */
    fun onSecondaryAction()

    /**
     * Called on every input change in a row, with that row, its current digits and whether it
     * holds focus.
     */
    fun onPinInput(pinRow: PinRow, pin: String, hasFocus: Boolean)

    /**
     * Called from the confirm button, which the view enables only after pinCompleteStates emits
     * true.
     */
    fun onConfirm()
}
