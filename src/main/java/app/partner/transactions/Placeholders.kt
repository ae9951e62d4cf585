/*
 * Holds the confirmation message as a single required string, so decoding fails if that field is
 * missing.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.products.dto.Placeholders")
data class Placeholders(
    val confirmationMessage: String,
)
