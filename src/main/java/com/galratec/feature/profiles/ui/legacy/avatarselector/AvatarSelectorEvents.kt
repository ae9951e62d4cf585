/*
 * Avatar selector events: Close always carries a persona, while NavigateToWhosWatching may carry
 * none.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

sealed class AvatarSelectorEvents {

    data class Close(val persona: PersonaModel) : AvatarSelectorEvents()

    data class NavigateToWhosWatching(val persona: PersonaModel?) : AvatarSelectorEvents()
}
