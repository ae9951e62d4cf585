/*
 * Contract for turning a Persona into the PersonaUiModel shown in the UI.
 */
package profiles.mapping

import app.profile.settings.Persona
import com.galratec.feature.profiles.ui.whoswatching.components.PersonaUiModel

interface ProfileComponentMapper {
    fun toComponent(persona: Persona): PersonaUiModel
}
