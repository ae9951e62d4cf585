/*
 * Navigation requests the avatar selector can emit; every case carries the kids-content flag, the
 * failover flag and the deeplink navigation to pass along.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.avatarselector

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

sealed class AvatarSelectorAction {

    /**
     * Has the same fields as NavigateToName; the two differ only in destination.
     */
    data class NavigateToAgeSelector(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?,
    ) : AvatarSelectorAction()

    data class NavigateToName(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?,
    ) : AvatarSelectorAction()

    /**
     * The only case that carries a persona, naming the profile to delete; it has no
     * accountHolderPin.
     */
    data class NavigateToDeleteProfile(
        val persona: PersonaModel,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : AvatarSelectorAction()

    /**
     * Carries neither a persona nor an accountHolderPin.
     */
    data class NavigateToWhosWatching(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : AvatarSelectorAction()

}
