/*
 * Models the two kinds of sign-in identifier: an email or a phone number.
 */
package app.labels

sealed interface Identifier {
    data class Email(
        val email: String,
    ) : Identifier

    data class MobileNumber(
        val countryCode: String,
        val mobileNumber: String,
    ) : Identifier
}
