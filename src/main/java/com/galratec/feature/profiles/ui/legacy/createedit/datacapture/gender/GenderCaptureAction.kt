/*
 * Lists the places the gender capture step can lead to as a closed set of actions, each carrying
 * the arguments its destination needs. The cases match GenderNavigator's navigateToUserOnboarding,
 * navigateToZip and navigateToWhosWatching methods.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

sealed class GenderCaptureAction {

    data class NavigateToUserOnboarding(
        val ambientColor: String,
    ) : GenderCaptureAction()


    data class NavigateToZip(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?,
    ) : GenderCaptureAction()

    data class NavigateToWhosWatching(
        val focusOnPersona: PersonaModel?,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : GenderCaptureAction()

}
