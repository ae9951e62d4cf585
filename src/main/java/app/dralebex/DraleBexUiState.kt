package app.dralebex

import com.dortano.ui.arch.UiState

/**
 * Every field has a default, so DraleBexUiState() gives blank text with pinState None.
 */
data class DraleBexUiState(
    val rating: String = "",
    val pin: String = "",
    val pinState: PinValidationState = PinValidationState.None,
    val title: String = "",
    val subtitle: String = "",
    val forgottenPinLabel: String = "",
    val accessibilityMessage: String = "",
) : UiState
