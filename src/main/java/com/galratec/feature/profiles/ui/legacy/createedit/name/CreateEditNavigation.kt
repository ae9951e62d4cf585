/*
 * Defines the closed set of destinations that the create/edit name flow can request. Each data
 * class carries the arguments for the matching NameNavigator method, except the shared element
 * views. Because the class is sealed, a handler can use an exhaustive when over all five cases.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.name

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

internal sealed class CreateEditNavigation {
    /**
     * The persona to focus is nullable; NameNavigator.showWhosWatching then focuses none.
     */
    data class NavigateToWhosWatching(
        val focusOnPersona: PersonaModel?,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation
    ) : CreateEditNavigation()

    /**
     * Only this case carries an ambient color string, which goes to the ambientColor parameter of
     * showUserOnboarding.
     */
    data class NavigateToUserOnboarding(
        val ambientColor: String,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation
    ) : CreateEditNavigation()

    /**
     * Here accountHolderPin may be null, but showBirthYear, showGender and showZip on
     * NameNavigator take a non-null String.
     */
    data class NavigateToBirthYear(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?,
    ) : CreateEditNavigation()

    data class NavigateToGender(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?,
    ) : CreateEditNavigation()

    data class NavigateToZip(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?,
    ) : CreateEditNavigation()
}
