/*
 * Changes, removes or sets a persona's PIN through its saveControls URL, then reloads that
 * persona. invoke resolves the persona id, gets the persona-specific saveControls URL, maps the
 * requested PinEditAction onto one editControls call, and asks GetPersonaResultUseCase for a fresh
 * copy only when that call returns Success. A missing id or a failed URL lookup is wrapped as
 * SecurityError.UnableToEditControls and returns before the repository is called.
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
import profile.ops.EditPin

/**
 * Defines the semantics of "editing a persona" in terms of "calling saveControls API" and
 * "refreshing the loaded Persona in our Persona Cache".
 */
class EditPersonaPinUseCaseImpl(
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val editPersonaRepository: EditPersonaRepository,
    private val personaInputHandler: PersonaInputHandler,
    private val personaUrlProvider: PersonaUrlProvider,
) : EditPin {

    override suspend operator fun invoke(params: EditPin.EditPinParams): Result<Unit, SecurityError> {
        // A null id ends the call here, with an exception naming the input persona as the cause,
        // so no URL lookup or edit happens.
        val personaId = personaInputHandler.getPersonaId(params.persona)
            ?: return Failure(SecurityError.UnableToEditControls(Exception("Couldn't retrieve personaId for ${params.persona}")))

        // The URL provider's error is kept as the cause of UnableToEditControls instead of being
        // returned as is.
        val saveControlsUrl = when (val saveControlsUrlResult = personaUrlProvider.getPersonaSpecificUrl(personaId, "saveControls")) {
            is Success -> saveControlsUrlResult.value
            is Failure -> return Failure(SecurityError.UnableToEditControls(saveControlsUrlResult.error))
        }

        // The branches differ only in credentials: ChangePin and DeletePin send currentPin,
        // CreateResetPin sends oneTimeCode instead, and DeletePin passes an empty newPin.
        val controlTypeToEdit = when (val pinAction = params.editPin) {
            is EditPin.PinEditAction.ChangePin ->
                editPersonaRepository.editControls(
                    url = saveControlsUrl,
                    personaId = personaId,
                    currentPin = pinAction.currentPin,
                    newPin = pinAction.newPin,
                )
            is EditPin.PinEditAction.DeletePin ->
                editPersonaRepository.editControls(
                    url = saveControlsUrl,
                    personaId = personaId,
                    currentPin = pinAction.currentPin,
                    newPin = "",
                )
            is EditPin.PinEditAction.CreateResetPin ->
                editPersonaRepository.editControls(
                    url = saveControlsUrl,
                    personaId = personaId,
                    oneTimeCode = pinAction.oneTimeCode,
                    newPin = pinAction.newPin,
                )
        }

        // After successful saveControls() call we fully refresh the new Persona under the covers in the cache.
        if (controlTypeToEdit is Success) {
            // This reload's own result is discarded, so the caller still gets Success if the
            // reload fails, and because it is awaited here the caller resumes only after it
            // finishes.
            getFreshEditingPersonaUseCase.getPersonaResult(
                persona = PersonaKey.PersonaId(personaId),
                isFirstTimeSetup = false,
            )
        }

        return controlTypeToEdit
    }
}
