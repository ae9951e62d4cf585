package com.dortano.feature.auth.ui.belrilio

import com.dortano.ui.arch.UiEvent

/**
 * The basic UI event contract of the AF screen.
 */
sealed interface BelriLioEvent : UiEvent {
    /**
     * Back click event.
     */
    data object BackClick : BelriLioEvent

    /**
     * TextField change event with params:
     *
     * @property fieldName The tag of the text field, which changed.
     * @property text The new value of the text field.
     */
    data class TextFieldChange(val fieldName: String, val text: String) : BelriLioEvent

    /**
     * Finalize account button click event.
     */
    data object FinalizeAccountClick : BelriLioEvent

    /**
     * Privacy button click event.
     */
    data object PrivacyClick : BelriLioEvent

    /**
     * Terms button click event.
     */
    data object TermsClick : BelriLioEvent

    /**
     * Close WebView button click event.
     */
    data object CloseWebViewClick : BelriLioEvent
}
