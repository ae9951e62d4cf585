/*
 * Serializable request body that carries a single password string as its only field.
 */
package account.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPasswordRequest(
    val password: String
)
