package zalbevex

import kotlinx.serialization.Serializable

/**
 * Answer of the partial-account initiate call (synetro.BelriLioApi): the mobile recovery code, when one is
 * issued, under properties.errors.mobileRecoveryCode.
 */
@Serializable
data class AccountDto(
    val properties: PropertiesDto,
) {
    @Serializable
    data class PropertiesDto(
        val errors: ErrorsDto? = null,
    )

    @Serializable
    data class ErrorsDto(
        val mobileRecoveryCode: String? = null,
    )
}
