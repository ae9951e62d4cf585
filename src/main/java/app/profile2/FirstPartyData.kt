/*
 * Holds profile fields as nullable strings that default to null, plus a capture-complete flag that
 * must always be given.
 */
package app.profile2

data class FirstPartyData(
    val firstName: String? = null,
    val lastName: String? = null,
    val birthYear: String? = null,
    val zipcode: String? = null,
    val gender: String? = null,
    val birthDate: String? = null,
    val birthMonth: String? = null,
    val initialDataCaptureComplete: Boolean
)
