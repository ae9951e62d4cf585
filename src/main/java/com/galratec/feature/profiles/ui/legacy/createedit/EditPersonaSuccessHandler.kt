/*
 * Runs the view model's save-data-capture step for an edited persona, keyed by its name, passing a
 * block that calls onSuccess with the same model.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

class EditPersonaSuccessHandler(
    private val viewModel: ProfilesCreateEditViewModel,
    private val onSuccess: (PersonaModel) -> Unit
) {
    suspend operator fun invoke(model: PersonaModel) {
        ProfilesCreateEditViewModel.callSaveDataCapture(
            viewModel = viewModel,
            personaName = model.name
        ) { onSuccess(model) }
    }
}
