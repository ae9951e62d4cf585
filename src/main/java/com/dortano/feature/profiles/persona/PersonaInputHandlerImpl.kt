/*
 * Resolves a PersonaKey to an id: an explicit PersonaId is returned as it is, while the
 * CurrentPersona marker is looked up through the current-persona use case.
 */
package com.dortano.feature.profiles.persona

import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import app.profile.settings.PersonaKey
import app.profile.settings.PersonaKey.CurrentPersona
import app.profile.settings.PersonaKey.PersonaId

internal class PersonaInputHandlerImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase
) : PersonaInputHandler {

    override suspend fun getPersonaId(personaInput: PersonaKey): String? =
        when (personaInput) {
            // Yields null when the use case returns no current persona.
            CurrentPersona -> getCurrentPersonaUseCase()?.id
            is PersonaId -> personaInput.id
        }
}
