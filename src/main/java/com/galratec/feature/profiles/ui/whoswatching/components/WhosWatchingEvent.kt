/*
 * Lists the UI events this screen's components send as a sealed UiEvent hierarchy, so a when over
 * them can be exhaustive.
 */
package com.galratec.feature.profiles.ui.whoswatching.components

import com.dortano.ui.arch.UiEvent

sealed interface WhosWatchingEvent : UiEvent {
    data object OnPersonasRendered : WhosWatchingEvent
    data class FocusedPersona(val personaId: String) : WhosWatchingEvent
    /**
     * shouldScrollTo defaults to false when callers omit it.
     */
    data class AvatarClicked(val personaId: String, val shouldScrollTo: Boolean = false) : WhosWatchingEvent
    data class EditProfile(val personaId: String) : WhosWatchingEvent
    data class CreateProfileClick(val shouldScrollTo: Boolean) : WhosWatchingEvent
    data object MyAccountClick : WhosWatchingEvent
    data object BackClick : WhosWatchingEvent

    /**
     * Wraps the outcome of a PIN step; CreateProfile's verifiedProfilePin is nullable, so a create
     * result may carry no PIN.
     */
    data class PinResult(val action: PinResultAction) : WhosWatchingEvent {
        sealed interface PinResultAction {
            data class CreateProfile(val verifiedProfilePin: String?) : PinResultAction
            data class SetPersona(val personaId: String) : PinResultAction
            data object Cancel : PinResultAction
        }
    }

    data object DataSettingsClick : WhosWatchingEvent
}
