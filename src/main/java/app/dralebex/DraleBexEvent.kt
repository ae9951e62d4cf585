/*
 * Defines UI events: PIN edits with a length-reached flag, back clicks and forgotten-link clicks.
 */
package app.dralebex

import com.dortano.ui.arch.UiEvent

sealed interface DraleBexEvent : UiEvent {
    data class OnPinChanged(val pin: String, val pinLengthReached: Boolean = false) : DraleBexEvent

    data object BackClick : DraleBexEvent
    data object ForgottenLinkClick : DraleBexEvent
}
