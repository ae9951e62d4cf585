/*
 * Saves a persona's talviTia value together with a one-time code. The persona key from the params
 * is mapped to an id, and the URL provider yields that persona's "saveControls" endpoint. The
 * repository then sends the id, the code and the value there. A missing id or a URL failure
 * returns UnableToEditControls early without calling the repository. Otherwise the repository's
 * result is passed through as it is, and only a successful save triggers a refetch of the persona.
 */
package com.dortano.feature.profiles.editpersona.usecases

import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepository
import com.dortano.feature.profiles.persona.PersonaInputHandler
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import app.errors.security.SecurityError
import app.profile.settings.PersonaKey
import profile.ops.UpdateTalviTia
import common.result.Result

public class EditPersonaTalviTiaUseCaseImpl(
    private val editPersonaRepository: EditPersonaRepository,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val personaInputHandler: PersonaInputHandler,
    private val personaUrlProvider: PersonaUrlProvider,
) : UpdateTalviTia {
    override suspend fun invoke(
        params: UpdateTalviTia.TalviTiaParams,
    ): Result<Unit, SecurityError> {
        // A null id returns here, so no URL is requested and nothing is sent.
        val personaId = personaInputHandler.getPersonaId(params.persona)
            ?: return Result.Failure(
                SecurityError.UnableToEditControls(Exception("Couldn't retrieve personaId for ${params.persona}")),
            )

        // The URL provider's error is wrapped, not replaced, so its cause stays in the returned
        // UnableToEditControls.
        val url = when (val urlResult = personaUrlProvider.getPersonaSpecificUrl(personaId, "saveControls")) {
            is Result.Failure -> return Result.Failure(SecurityError.UnableToEditControls(urlResult.error))
            is Result.Success -> urlResult.value
        }
        val saveResult = editPersonaRepository.editControls(
            url,
            personaId,
            oneTimeCode = params.oneTimeCode,
            talviTia = params.talviTia,
        )
        // Reload the edited persona so the change is visible right away
        if (saveResult is Result.Success) {
            // This call's result is not checked, so a failed refetch does not change the returned
            // save result.
            getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.PersonaId.checkId(personaId), false)
        }
        return saveResult
    }
}
