/*
 * Deletes a persona by asking the URL provider for that persona's "delete" link, then calling the
 * repository with the link's href, its accept-type override and the persona id.
 */
package com.dortano.feature.profiles.persona.usecase

import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import common.result.Result

public class DeletePersonaUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val personaUrlProvider: PersonaUrlProvider
) : DeletePersonaUseCase {
    override suspend operator fun invoke(params: DeletePersonaUseCase.Params): Result<Unit, Throwable> {
        return when (val linkResult = personaUrlProvider.getPersonaSpecificLink(personaId = params.persona.id, urlId = LINK_NAME)) {
            is Result.Success -> {
                val link = linkResult.value
                personaRepository.deletePersona(
                    url = link.href,
                    overrideAcceptType = link.overrideAcceptType,
                    personaId = params.persona.id
                )
            }
            is Result.Failure -> Result.Failure(linkResult.error)
        }
    }
}

/**
 * Link name looked up per persona when deleting.
 */
private const val LINK_NAME = "delete"
