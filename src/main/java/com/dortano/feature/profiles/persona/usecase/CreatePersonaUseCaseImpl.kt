/*
 * Creates a persona by first resolving the generic "createPersona" endpoint from the URL provider,
 * then handing that URL and every Params field, in order, to the repository, whose result is
 * returned unchanged.
 */
package com.dortano.feature.profiles.persona.usecase

import app.error.PersonaError
import app.profile.settings.Persona
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import common.result.Result

public class CreatePersonaUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val personaUrlProvider: PersonaUrlProvider
) : CreatePersonaUseCase {
    override suspend operator fun invoke(params: CreatePersonaUseCase.Params): Result<Persona, PersonaError> {
        return when (val urlResult = personaUrlProvider.getGenericUrl("createPersona")) {
            is Result.Success -> {
                val url: String = urlResult.value
                personaRepository.createPersona(
                    url,
                    params.name,
                    params.type,
                    params.avatarId,
                    params.birthYear,
                    params.accountHolderPin
                )
            }
            is Result.Failure -> Result.Failure(PersonaError.UnableToCreatePersona(urlResult.error))
        }
    }
}
