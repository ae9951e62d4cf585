package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * Zip Navigation
 */
internal sealed class ZipNavigation {
    /**
     * Navigate to UserOnboarding
     */
    internal data class NavigateToUserOnboarding(
        val ambientColor: String,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : ZipNavigation()

    /**
     * Navigate to WhosWatching
     */
    internal data class NavigateToWhosWatching(
        val focusOnPersona: PersonaModel?,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : ZipNavigation()
}
