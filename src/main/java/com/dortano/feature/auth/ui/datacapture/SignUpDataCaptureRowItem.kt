package com.dortano.feature.auth.ui.datacapture

import signupform.PostalCodeType

sealed class SignUpDataCaptureRowItem {

    data object FirstName : SignUpDataCaptureRowItem()
    data object LastName : SignUpDataCaptureRowItem()

    /** BirthData class contains the date of birth form
     *
     * @param formType - the form used to capture the date of birth
     */
    data class BirthData(val formType: FormType) : SignUpDataCaptureRowItem()

    /**
     * Holds display strings; SignUpDataCaptureUiConfig keeps DropdownOption values, so a
     * conversion sits between them.
     */
    data class GenderList(val data: List<String>) : SignUpDataCaptureRowItem()

    /**
     * A null type is allowed here, matching the nullable config field.
     */
    data class PostalCode(val postalCodeType: PostalCodeType?) : SignUpDataCaptureRowItem()
}
