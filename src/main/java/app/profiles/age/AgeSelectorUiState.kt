/*
 * Holds the persona type picked on the age selector screen; null means none is chosen yet.
 */
package app.profiles.age

import com.galratec.feature.profiles.ui.components.PersonaType
import com.dortano.ui.arch.UiState

data class AgeSelectorUiState(
    val selectedPersonaType: PersonaType? = null,
) : UiState {

    val hasSelection: Boolean get() = selectedPersonaType != null
}
