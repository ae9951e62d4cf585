package com.dortano.feature.profiles.persona.usecase

import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import app.profile.settings.Persona
import common.result.Result

/**
 * Use case to get the persona for the select object the app will hold as a reference.
 *
 * @property personaRepository The persona repository to handle persona retrieval.
 * @property personaUrlProvider The persona URL provider to handle API URL creation.
 */
internal class GetPersonaForSelectUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val personaUrlProvider: PersonaUrlProvider,
) : GetPersonaForSelectUseCase {
    /**
     * Fetches the persona's "details" URL first; the optional PIN is passed to the repository
     * untouched, including null.
     */
    override suspend operator fun invoke(params: GetPersonaForSelectUseCase.Params): Result<Persona, Throwable> {
        val urlResult = personaUrlProvider.getPersonaSpecificUrl(params.persona.id, "details")
        // If the URL lookup fails, that error is returned as is and the repository is never
        // called.
        return when (urlResult) {
            is Result.Success -> personaRepository.getPersonaForSelect(
                url = urlResult.value,
                personaId = params.persona.id,
                pin = params.pin
            )

            is Result.Failure -> Result.Failure(urlResult.error)
        }
    }
}
