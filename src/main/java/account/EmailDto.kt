/*
 * Serializable email alias with an optional registration date and verification flag, where the
 * date is read from the key registrationdate.
 */
package account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.account.dto.EmailDto")
data class EmailDto(
    val alias: String,
    @SerialName("registrationdate") val registrationDate: String?,
    val verified: Boolean?
)
