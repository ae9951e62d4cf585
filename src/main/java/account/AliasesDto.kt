/*
 * Serializable pair of optional email and mobile aliases, where either or both may be null.
 */
package account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import account.dto.MobileDto

@Serializable
@SerialName("com.dortano.backend.account.dto.AliasesDto")
data class AliasesDto(
    val email: EmailDto?,
    val mobile: MobileDto?
)
