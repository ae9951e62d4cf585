package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip

import android.view.View
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * Zip Navigation Listener
 */
internal interface ZipNavigationListener {
    /**
     * Navigate to UserOnboarding
     */
    fun navigateToUserOnboarding(
        ambientColor: String,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation?,
    )

    /**
     * Navigate to WhosWatching
     */
    fun navigateToWhosWatching(
        focusOnPersona: PersonaModel?,
        sharedElements: List<Pair<View, String>>,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation?,
    )

    /**
     * Navigate back
     */
    fun navigateBack()
}
