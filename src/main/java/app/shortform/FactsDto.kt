/*
 * Nullable icon and text for one fact; Fact is a plain alias of this class.
 */
package app.shortform

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.sections.dto.FactsDto")
data class FactsDto(
    val factIcon: String?,
    val factText: String?,
)

typealias Fact = FactsDto
