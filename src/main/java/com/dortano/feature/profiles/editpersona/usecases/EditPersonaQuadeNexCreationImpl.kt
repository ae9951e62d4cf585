/*
 * Sends a protectCreatePersona flag together with the current PIN to one persona's saveControls
 * URL, then reloads that persona on success. create follows the same steps as the PIN edit use
 * case: resolve the id, get the URL, make one editControls call, refresh, and return the
 * repository's result.
 */
package com.dortano.feature.profiles.editpersona.usecases

import app.errors.security.SecurityError
import app.profile.settings.PersonaKey
import common.result.Result
import common.result.Result.Failure
import common.result.Result.Success
import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepository
import com.dortano.feature.profiles.persona.PersonaInputHandler
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import profile.ops.CreatePersonaWithPin

/**
 * Defines the semantics of "editing a persona" in terms of "calling saveControls API" and
 * "refreshing the loaded Persona in our Persona Cache".
 */
internal class EditPersonaQuadeNexCreationImpl(
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val editPersonaRepository: EditPersonaRepository,
    private val personaInputHandler: PersonaInputHandler,
    private val personaUrlProvider: PersonaUrlProvider,
) : CreatePersonaWithPin {

    override suspend fun create(
        persona: PersonaKey,
        protectCreatePersona: Boolean,
        currentPin: String,
    ): Result<Unit, SecurityError> {
        // A null id returns UnableToEditControls at once, naming the given persona, before any URL
        // lookup or edit.
        val personaId = personaInputHandler.getPersonaId(persona)
            ?: return Failure(SecurityError.UnableToEditControls(Exception("Couldn't retrieve personaId for $persona")))

        // A failed URL lookup becomes the cause of UnableToEditControls and stops the call before
        // editControls runs.
        val saveControlsUrl = when (val saveControlsUrlResult = personaUrlProvider.getPersonaSpecificUrl(personaId, "saveControls")) {
            is Success -> saveControlsUrlResult.value
            is Failure -> return Failure(SecurityError.UnableToEditControls(saveControlsUrlResult.error))
        }

        val controlTypeToEdit =
            editPersonaRepository.editControls(
                url = saveControlsUrl,
                personaId = personaId,
                currentPin = currentPin,
                protectCreatePersona = protectCreatePersona,
            )

        // After successful saveControls() call we fully refresh the new Persona under the covers in the cache.
        if (controlTypeToEdit is Success) {
            // Runs only after a successful edit; its result is ignored, so the value returned
            // below is the edit's result alone.
            getFreshEditingPersonaUseCase.getPersonaResult(
                persona = PersonaKey.PersonaId(personaId),
                isFirstTimeSetup = false,
            )
        }

        return controlTypeToEdit
    }
}
