/*
 * Submits a new gamertag for a persona. It maps the persona key to an id, asks the URL provider
 * for that persona's "updateGamertag" endpoint, and has the repository send the edit. Each step
 * needs the one before it. A missing id or a URL failure ends early with UnableToEditGamertag,
 * while the repository's result is returned unchanged. The persona is fetched again only after a
 * successful save.
 */
package com.dortano.feature.profiles.editpersona.usecases

import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepository
import com.dortano.feature.profiles.persona.PersonaInputHandler
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import app.errors.security.GamertagError
import app.profile.settings.PersonaKey
import profile.ops.GamerTagChecker
import common.result.Result

public class EditPersonaGamertagImpl(
    private val editPersonaRepository: EditPersonaRepository,
    private val personaInputHandler: PersonaInputHandler,
    private val personaUrlProvider: PersonaUrlProvider,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
) : GamerTagChecker {
    override suspend fun checkGamerTag(
        persona: PersonaKey,
        gamerTag: String,
    ): Result<Unit, GamertagError> {
        // A null id stops here, before any URL lookup or network edit. The persona key goes in the
        // exception message.
        val personaId = personaInputHandler.getPersonaId(persona)
            ?: return Result.Failure(
                GamertagError.UnableToEditGamertag(Exception("Couldn't retrieve personaId for $persona")),
            )

        // The provider's error is wrapped, not replaced, so its cause stays inside the returned
        // UnableToEditGamertag.
        val url = when (val urlResult = personaUrlProvider.getPersonaSpecificUrl(personaId, "updateGamertag")) {
            is Result.Failure -> return Result.Failure(GamertagError.UnableToEditGamertag(urlResult.error))
            is Result.Success -> urlResult.value
        }
        val saveResult = editPersonaRepository.editGamertag(
            url,
            personaId,
            gamerTag,
        )
        // Reload the edited persona so the change is visible right away
        if (saveResult is Result.Success) {
            // This call's result is not checked, so a failed refetch does not change what the
            // caller gets back.
            getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.PersonaId.checkId(personaId), false)
        }
        return saveResult
    }
}
