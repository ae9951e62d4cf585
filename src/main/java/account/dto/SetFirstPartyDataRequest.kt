/*
 * Request body for setting first-party profile data; every personal field may be null, and
 * SetFirstPartyDataRequestSerializer handles its encoding.
 */
package account.dto

import kotlinx.serialization.Serializable

@Serializable(with = SetFirstPartyDataRequestSerializer::class)
data class SetFirstPartyDataRequest(
    val firstName: String?,
    val lastName: String?,
    val birthYear: String?,
    val birthDate: String?,
    val birthMonth: String?,
    val zipCode: String?,
    val gender: String?,
    val initialDataCaptureComplete: Boolean,
)
