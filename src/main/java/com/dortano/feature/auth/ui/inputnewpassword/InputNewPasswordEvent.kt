/*
 * User actions the new-password screen sends to its view model.
 */
package com.dortano.feature.auth.ui.inputnewpassword

import com.dortano.ui.arch.UiEvent

internal sealed interface InputNewPasswordEvent : UiEvent {

    data object BackClick : InputNewPasswordEvent

    data class UpdatePasswordClicked(
        val password: String,
        val confirmPassword: String,
    ) : InputNewPasswordEvent

    /**
     * Carries both fields together, so a change to either one is handled with the other's current
     * text.
     */
    data class TextFieldsChange(
        val password: String,
        val confirmPassword: String,
    ) : InputNewPasswordEvent
}
