/*
 * Builds an AgeSelectorState by copying the given avatar and persona type straight in, with no
 * checks or derived fields.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorState
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

class AgeSelectorStateCollector {
    /**
     * Nothing in the body suspends; it only wraps the two arguments.
     */
    suspend operator fun invoke(
        avatar: AvatarModel,
        personaType: PersonaModel.PersonaType
    ): AgeSelectorState {

        return AgeSelectorState(
            avatar = avatar,
            personaType = personaType,
        )
    }
}
