package com.galratec.feature.profiles.ui.legacy.createedit.delete

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * Delete Navigation
 */
internal sealed class DeleteNavigation {
    /**
     * Navigate to WhosWatching
     */
    internal data class NavigateToWhosWatching(
        val focusOnPersona: PersonaModel?,
        val clearStack: Boolean,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : DeleteNavigation()

    /**
     * Dismiss
     */
    internal object Dismiss : DeleteNavigation()
}
