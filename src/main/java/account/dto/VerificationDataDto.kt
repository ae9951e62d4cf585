/*
 * Grace-period verification state with lowercase wire names; all three fields are required and
 * non-null, so decoding fails if any is missing.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerificationDataDto(

    @SerialName(value = "graceperioddate")
    val gracePeriodDate: String,

    @SerialName(value = "graceperiodduration")
    val gracePeriodDuration: Int,

    @SerialName(value = "graceperiodexpired")
    val gracePeriodExpired: Boolean,
)
