/*
 * Defines the one user event of the age selector, picking a persona type.
 */
package app.profiles.age

import com.galratec.feature.profiles.ui.components.PersonaType
import com.dortano.ui.arch.UiEvent

sealed interface PersonaSelectorEvent : UiEvent {
    data class OnPersonaTypeSelected(val personaType: PersonaType) : PersonaSelectorEvent
}
