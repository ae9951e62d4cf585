/*
 * Serializable metadata holding only a nullable matchReason string.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.MetaDto")
data class MetaDto(
    val matchReason: String?
)
