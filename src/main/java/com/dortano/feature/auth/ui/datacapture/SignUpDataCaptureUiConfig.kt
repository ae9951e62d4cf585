package com.dortano.feature.auth.ui.datacapture

import signupform.DropdownOption
import signupform.PostalCodeType

/**
 * Represents a data capture config to determine which UI elements to show/hide.
 */
data class SignUpDataCaptureUiConfig(
    val showFirstName: Boolean = false,
    val showLastName: Boolean = false,
    val dateOfBirth: FormType? = null,
    val genderList: List<DropdownOption> = listOf(),
    val postalCodeType: PostalCodeType? = null,
)
