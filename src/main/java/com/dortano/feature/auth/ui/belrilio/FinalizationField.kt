/*
 * Names each item of the finalization form, including non-input items such as the divider.
 */
package com.dortano.feature.auth.ui.belrilio

internal enum class FinalizationField {
    Email,
    MobileNumber,
    Password,
    ConfirmPassword,
    FirstName,
    LastName,
    InfoText,
    GenderDropDown,
    YearOfBirthDropDown,
    ZipCode,
    Divider,
    Consents,
}
