/*
 * Immutable state for the name screen: the avatar, a nullable persona type, the entered name, and
 * whether the call to action reads Done or Next.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.name

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

internal data class NameState(
    val avatar: AvatarModel,
    val personaType: PersonaModel.PersonaType?,
    val name: String,
    val callToActionType: CallToActionType,
) {
    enum class CallToActionType {
        Done, Next
    }
}
