/*
 * Defines the places the birth-year step can lead to, as a closed set of value cases that a `when`
 * can match exhaustively. Every case carries the kids playable content flag, the abortIfFailover
 * flag and the deeplink navigation. Zip code and gender add a nullable account holder pin, who's
 * watching adds a nullable persona to focus, and onboarding adds an ambient color string.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
sealed class BirthNavigation {

    data class NavigateToZipCode(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?
    ) : BirthNavigation()

    data class NavigateToWhosWatching(
        val focusOnPersona: PersonaModel?,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation
    ) : BirthNavigation()

    data class NavigateToUserOnboarding(
        val ambientColor: String,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation
    ) : BirthNavigation()

    data class NavigateToGender(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val accountHolderPin: String?
    ) : BirthNavigation()
}
