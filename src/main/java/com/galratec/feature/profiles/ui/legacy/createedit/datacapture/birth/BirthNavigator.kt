/*
 * Declares the transitions the birth-year step can request: one method for each destination, plus
 * onDismiss, which takes no arguments. The parameters match the BirthNavigation case of the same
 * name. The exception is navigateToWhosWatching, which also takes a list of view and string pairs
 * for a shared-element transition; no BirthNavigation case carries these, so they must come from
 * somewhere other than the event.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth

import android.view.View
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
interface BirthNavigator {

    fun navigateToUserOnboarding(
        ambientColor: String,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation
    )

    fun navigateToWhosWatching(
        focusOnPersona: PersonaModel?,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        sharedElements: List<Pair<View, String>>,
        deeplinkNavigation: DeeplinkNavigation
    )

    fun onDismiss()

    fun navigateToGender(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?
    )


    fun navigateToZipCode(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?
    )
}
