/*
 * Host-side counterpart of AvatarSelectorAction: each navigate method takes the same values as the
 * matching action. Three of them also take a list of view-and-string pairs, and
 * onNavigateToWhosWatching does not.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.avatarselector

import android.view.View
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

interface AvatarSelectorListener {

    fun onNavigateToAgeSelector(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
        sharedElements: List<Pair<View, String>>,
    )

    fun onNavigateToName(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
        sharedElements: List<Pair<View, String>>,
    )

    /**
     * Takes the persona that NavigateToDeleteProfile carries and, like that action, no
     * accountHolderPin.
     */
    fun onNavigateToDeleteProfile(
        persona: PersonaModel,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        sharedElements: List<Pair<View, String>>,
    )

    /**
     * Takes no sharedElements list, unlike the other three navigate methods.
     */
    fun onNavigateToWhosWatching(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    )

    /**
     * No AvatarSelectorAction case matches this; dismissal reaches the host only through this
     * call.
     */
    fun onDismiss()

}
