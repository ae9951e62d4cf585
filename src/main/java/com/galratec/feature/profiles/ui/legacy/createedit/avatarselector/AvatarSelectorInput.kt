/*
 * Gives the avatar selector its persona type and persona id; either may be null.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.avatarselector

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

interface AvatarSelectorInput {

    val personaType: PersonaModel.PersonaType?

    val personaId: String?

}
