package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The aliases of the account (IdDto's "aliases"): its email alias, which may be absent or null.
 */
@Serializable
@SerialName("com.dortano.backend.account.dto.AliasesDto")
data class Aliases(
    val email: DatedFlagDto? = null,
)
