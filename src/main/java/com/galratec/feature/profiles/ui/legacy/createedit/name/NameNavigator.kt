package com.galratec.feature.profiles.ui.legacy.createedit.name

import android.view.View
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation

internal interface NameNavigator {
    /**
     * Shared element views paired with transition names are passed for the screen transition; a
     * null persona focuses none.
     */
    fun showWhosWatching(
        persona: PersonaModel?,
        sharedElements: List<Pair<View, String>>,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation
    ) // Navigates to Whos Watching screen
    fun showUserOnboarding(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        ambientColor: String) // Navigates to User onboarding screen
    /**
     * The PIN must be non-null, unlike in CreateEditNavigation. Callers must resolve a missing PIN
     * before calling.
     */
    fun showBirthYear(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String,
    )
    fun showGender(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String,
    ) // Navigates to Gender screen
    fun showZip(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String,
    ) // Navigates to Zip screen
    /**
     * Leaves the flow without reaching any destination.
     */
    fun close()
}
