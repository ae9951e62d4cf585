package account.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Information related to the verification of the account.
 */
@Serializable
@SerialName("com.dortano.feature.account.entity.VerificationDataEntity")
data class VerificationDataEntity(
    /**
     * Date up until which the user's grace period for verifying their account applies.
     */
    val gracePeriodDate: String?,

    /**
     * How long the grace period lasts for
     */
    val gracePeriodDuration: Int?,

    /**
     * If the user's grace has expired.
     */
    val gracePeriodExpired: Boolean
)
