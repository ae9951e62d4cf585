/*
 * Refreshes the current persona by reading its stored id once from the repository and, when that
 * id is present, asking the persona result use case to load the persona by that id.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import kotlinx.coroutines.flow.firstOrNull
import app.profile.settings.PersonaKey

internal class RefreshCurrentPersonaUseCaseImpl(
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val currentPersonaRepository: CurrentPersonaRepository,
) : RefreshCurrentPersonaUseCase {

    override suspend operator fun invoke() {
        // firstOrNull takes one value and stops collecting, so an empty flow or a null persona
        // leaves nothing to refresh.
        val persona = currentPersonaRepository.getCurrentPersona().firstOrNull()
        val id = persona?.id
        if (id.isNotNullOrEmpty()) {
            val personaKey = PersonaKey.PersonaId(id)
            getFreshEditingPersonaUseCase.getPersonaResult(personaKey, false)
        }
    }
}
