/*
 * Turns selection events into state: handleEvent passes each OnPersonaTypeSelected to
 * selectPersona, which calls setState with a reducer that copies the current state with the new
 * persona type.
 */
package app.profiles.age

import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.NavigationIntent

class AgeSelectorViewModel : BaseViewModel<AgeSelectorUiState, PersonaSelectorEvent, NavigationIntent>(
    initialState = AgeSelectorUiState()
) {

    private fun selectPersona(event: PersonaSelectorEvent.OnPersonaTypeSelected) {
        setState {
            reducePersonaSelection(event, this)
        }
    }

    private fun reducePersonaSelection(
        event: PersonaSelectorEvent.OnPersonaTypeSelected,
        state: AgeSelectorUiState,
    ): AgeSelectorUiState {
        return state.copy(selectedPersonaType = event.personaType)
    }

    override fun handleEvent(event: PersonaSelectorEvent, currentState: AgeSelectorUiState) {
        // The when is returned as an expression over a sealed interface, so every new event
        // subtype must get a branch here or compilation fails.
        return when (event) {
            is PersonaSelectorEvent.OnPersonaTypeSelected -> {
                selectPersona(event)
            }
        }
    }
}
