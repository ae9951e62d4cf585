/*
 * Lists the user actions the screen reports: resending the confirmation, and going back.
 */
package com.dortano.feature.auth.ui.nopassword

import com.dortano.ui.arch.UiEvent

sealed interface NoPasswordUiEvent : UiEvent {
    data object ReSendConfirmationClick : NoPasswordUiEvent
    data object BackClick : NoPasswordUiEvent
}
