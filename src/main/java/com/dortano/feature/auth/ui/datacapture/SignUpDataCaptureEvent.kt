/*
 * Declares the two events the sign-up data capture screen sends; each carries all six field values
 * as raw strings.
 */
package com.dortano.feature.auth.ui.datacapture

import com.dortano.ui.arch.UiEvent2

sealed interface SignUpDataCaptureEvent : UiEvent2 {
    /**
     * Sent when the user presses continue.
     */
    data class ContinueClick(
        val firstNameValue: String,
        val lastNameValue: String,
        val birthYearValue: String,
        val zipOrPostalCodeValue: String,
        val genderValue: String,
        val dateOfBirthValue: String,
    ) : SignUpDataCaptureEvent

    /**
     * Sent on edits to any field, carrying every field's value.
     */
    data class TextFieldsChange(
        val firstNameValue: String,
        val lastNameValue: String,
        val birthYearValue: String,
        val zipOrPostalCodeValue: String,
        val genderValue: String,
        val dateOfBirthValue: String,
    ) : SignUpDataCaptureEvent
}
