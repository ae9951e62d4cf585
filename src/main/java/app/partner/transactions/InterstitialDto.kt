/*
 * Serializable wrapper whose only property is a Placeholders value.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.products.dto.InterstitialDto")
data class InterstitialDto(
    val placeholders: Placeholders,
)
