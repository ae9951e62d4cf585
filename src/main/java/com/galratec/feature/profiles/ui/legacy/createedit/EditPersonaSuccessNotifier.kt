/*
 * Forwards an edited persona straight to onSuccess, skipping the save-data-capture step that
 * EditPersonaSuccessHandler runs first.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

class EditPersonaSuccessNotifier(
    private val onSuccess: (PersonaModel) -> Unit
) {
    suspend operator fun invoke(model: PersonaModel) {
        onSuccess.invoke(model)
    }
}
