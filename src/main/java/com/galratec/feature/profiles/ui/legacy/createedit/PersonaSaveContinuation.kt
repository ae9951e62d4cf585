/*
 * Sends false on the view model's loading events first, then reports the given persona through
 * onPersonaCreatedOrEdited.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

private class PersonaSaveContinuation(private val viewModel: ProfilesCreateEditViewModel, private val persona: PersonaModel) {
    internal suspend fun invoke() {
        viewModel.getLoadingEvents().send(false)
        viewModel.onPersonaCreatedOrEdited(persona)
    }

}
