/*
 * What the age selector shows: the chosen avatar and a persona type, which may be null.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.ageselector

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

data class AgeSelectorState(
    val avatar: AvatarModel,
    val personaType: PersonaModel.PersonaType?,
)
