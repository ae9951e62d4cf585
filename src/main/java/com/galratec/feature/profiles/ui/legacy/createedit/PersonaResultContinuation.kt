/*
 * Unwraps a saved persona, converts it to a persona model with the view model's config, and
 * reports it through onPersonaCreatedOrEdited with onlyIfLoggedIntoPersona set.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import app.error.PersonaError
import app.profile.settings.Persona
import result.Result
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel

private class PersonaResultContinuation(private val result: Result<Persona, PersonaError>, private val viewModel: ProfilesCreateEditViewModel) {

    internal suspend fun invoke() {
        // The cast expects a Result.Success; any other variant throws here.
        val savedPersona = (result as Result.Success).value
        val persona = savedPersona?.toPersonaModel(viewModel.getConfig().get())
        viewModel.onPersonaCreatedOrEdited(persona, onlyIfLoggedIntoPersona = true)
    }

}
