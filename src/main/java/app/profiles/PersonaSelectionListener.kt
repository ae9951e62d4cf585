/*
 * Callback contract for choosing a persona (possibly null), rendering a persona's avatar into a
 * given view, or closing.
 */
package app.profiles

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

interface PersonaSelectionListener {
    fun selectPersona(focusOnPersona: PersonaModel?)
    fun showAvatar(persona: PersonaModel, avatarView: ProfileAvatarView)
    fun close()
}
