package com.dortano.feature.profiles.persona.usecase

import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import app.profile.settings.Persona
import app.profile.settings.PersonaKey
import common.result.Result

/**
 * Use case to get the fresh editing persona object.
 *
 * @property personaRepository The persona repository to handle persona retrieval.
 * @property personaUrlProvider The persona URL provider to handle API URL creation.
 */
internal class GetFreshEditingPersonaUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val personaUrlProvider: PersonaUrlProvider,
) : GetPersonaResultUseCase {
    /**
     * Resolves the persona's "edit" URL before selecting it, so the repository never runs without
     * a URL for this persona.
     */
    override suspend fun getPersonaResult(
        persona: PersonaKey.PersonaId,
        isFirstTimeSetup: Boolean,
        expand: String?
    ): Result<Persona, Throwable> {
        val urlResult = personaUrlProvider.getPersonaSpecificUrl(persona.id, "edit")
        // A URL lookup failure is passed through unchanged as the result's error, and no selection
        // is attempted.
        return when (urlResult) {
            is Result.Success -> personaRepository.selectPersona(
                url = urlResult.value,
                personaId = persona.id,
                isFirstTimeSetup = isFirstTimeSetup,
                expand = expand
            )

            is Result.Failure -> Result.Failure(urlResult.error)
        }
    }
}
