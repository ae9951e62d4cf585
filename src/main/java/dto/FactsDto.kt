/*
 * Holds one fact's icon and text, either of which may be null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.FactsDto")
data class FactsDto(
    val factIcon: String?,
    val factText: String?,
)
