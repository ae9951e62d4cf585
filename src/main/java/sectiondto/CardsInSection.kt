/*
 * Serializable entry naming one card in a section by its staticId.
 */
package sectiondto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.products.analytics.dto.CardsInSection")
data class CardsInSection(
    val staticId: String
)
