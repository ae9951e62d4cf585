/*
 * Lists the sign-up form's field kinds as a closed set: the two name fields are singletons, while
 * the others carry their postal code kind, options, years or allowed date range.
 */
package signupform

/** A field of the configured first-party sign-up form. */
sealed class SignUpField {
    data object FirstName : SignUpField()

    data object LastName : SignUpField()

    data class ZipCode(val postalCodeType: PostalCodeType) : SignUpField()

    data class Gender(val options: List<DropdownOption>) : SignUpField()

    data class BirthYear(val years: List<Int>) : SignUpField()

    data class DateOfBirth(val allowedDateRange: AllowedDateRange) : SignUpField()
}
