/*
 * List item for one persona, keyed by its id, with an editable flag.
 */
package com.galratec.feature.profiles.ui.legacy.model

internal data class PersonaState(val personaModel: PersonaModel, val isEditable: Boolean) : PersonaStateBase() {
    override val id: String
        get() = personaModel.id

    override val itemId: PersonaState
        get() = this
}
