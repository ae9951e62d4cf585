/*
 * Creates a persona through the view model's createPersonaUseCase from the captured profile fields
 * and the account holder PIN. It stores any returned segment values on the view model, then hands
 * the raw result to the callback.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import app.error.PersonaError
import app.profile.settings.Persona
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toDtoAgeGroup
import com.dortano.feature.profiles.persona.usecase.CreatePersonaUseCase
import result.Result

class ExecuteCreatePersonaJob(
    private val callback: (Result<Persona, PersonaError>) -> Unit,
    private val viewModel: ProfilesCreateEditViewModel,
    private val name: String?,
    private val type: PersonaModel.PersonaType?,
    private val avatarId: String?,
    private val birthYear: String?,
    private val accountHolderPin: String
) {
    suspend operator fun invoke() {
        val params = CreatePersonaUseCase.CreatePersonaParams(
            name = name,
            ageGroup = type?.toDtoAgeGroup(),
            avatar = avatarId,
            yearOfBirth = birthYear,
            pin = accountHolderPin
        )

        val result = with(viewModel) {
            createPersonaUseCase.execute(params)
        }

        // Segments are stored only on success with a non-null segment list, and each entry is
        // reduced to its value, so two segments yield a list of two values.
        if (result is Result.Success && result.value?.segments != null) {
            result.value?.segments?.map { it.value }?.let {
                viewModel.callSetPersonaSegments(segments = it)
            }
        }

        // The callback gets failures and successes alike, and on success it runs only after the
        // segments have been stored.
        callback.invoke(result)
    }
}
