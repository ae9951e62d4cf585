/*
 * Callbacks that a profile screen uses to open persona settings, choose an avatar, or move focus
 * to a persona, with a flag that asks for the stack to be cleared.
 */
package profiles

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

interface ProfileActions {
    fun showPersonaSettings(persona: PersonaModel, labelTitle: String, labelSubtitle: String, profileSettingsSectionIdToUnlock: String?, avatarView: ProfileAvatarView)
    fun focusPersonaAndClearStack(focusOnPersona: PersonaModel?, clearStack: Boolean)
    fun focusPersona(focusOnPersona: PersonaModel)
    fun chooseAvatar(persona: PersonaModel, selectedAvatarView: ProfileAvatarView)
}
