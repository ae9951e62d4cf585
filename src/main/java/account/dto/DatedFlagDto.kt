package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An alias with the day it was registered and whether it is verified (the email alias): the alias
 * is required, the date ("dd-MM-yyyy") and the flag may be null.
 */
@Serializable
@SerialName("com.dortano.backend.account.dto.EmailDto")
data class DatedFlagDto(
    @SerialName("alias")
    val alias: String,
    @SerialName("registrationdate")
    val registrationDate: String?,
    @SerialName("verified")
    val verified: Boolean?,
)
