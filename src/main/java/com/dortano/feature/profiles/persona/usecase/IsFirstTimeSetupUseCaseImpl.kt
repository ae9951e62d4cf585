/*
 * Decides first-time setup by reading the current persona's type, loading all personas of that
 * type from the cache without a refresh, and reporting the flag carried on the loaded result.
 */
package com.dortano.feature.profiles.persona.usecase

import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.firstOrNull

public class IsFirstTimeSetupUseCaseImpl(
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val personaRepository: PersonaRepository
) : IsFirstTimeSetupUseCase {
    override suspend operator fun invoke(): Boolean {
        // Only the first emission of each flow is used; with no current persona the type passed on
        // is null.
        val type = currentPersonaRepository.getCurrentPersona().firstOrNull()?.type
        val result = personaRepository
            .getAllPersonas(FetchMode.CachedFetch(refresh = false), type)
            .firstOrNull()
        val personas = result?.let {
            when (it) {
                is Result.Success -> it.value
                is Result.Failure -> null
            }
        }
        // A missing emission or a Failure yields false, so errors never report first-time setup.
        return personas?.isFirstTimeSetup == true
    }
}
