/*
 * Serializable section with a short name and a nullable list of its cards.
 */
package sectiondto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.products.analytics.dto.Section")
data class Section(
    val shortName: String,
    val cards: List<CardsInSection>?
)
