/*
 * The closed set of events the startup UI can send. Every subtype must be declared in this package
 * and module, so a `when` over StartupEvent can be exhaustive.
 */
package com.galratec.feature.startup.ui

import com.dortano.feature.auth.store.PartnerSignInError
import com.dortano.feature.auth.store.PartnerSignInResponse
import com.dortano.ui.arch.UiEvent2
import common.result.Result

sealed interface StartupEvent : UiEvent2 {
    data object LocalisationServiceUnavailableConfirmationClick : StartupEvent
    data object InitialisationErrorDismissClick : StartupEvent
    /**
     * Carries the silent sign-in outcome, typed as either a response or an error, for handling as
     * an event.
     */
    data class ProcessSilentSignInResult(
        val result: Result<PartnerSignInResponse, PartnerSignInError>,
    ) : StartupEvent

    data object CheckNotificationAndNavigation : StartupEvent
}
