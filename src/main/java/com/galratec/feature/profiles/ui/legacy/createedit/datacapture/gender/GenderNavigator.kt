/*
 * Declares the navigation the gender capture screen can request: closing itself, or moving to the
 * who's-watching, zip or user onboarding destination.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender

import android.view.View
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

interface GenderNavigator {

    fun dismiss()
    /**
     * Unlike the matching action, this also takes view and string pairs as shared elements.
     */
    fun navigateToWhosWatching(
        focusOnPersona: PersonaModel?,
        sharedElements: List<Pair<View, String>>,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    )

    fun navigateToZip(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
    )

    fun navigateToUserOnboarding(ambientColor: String)
}
