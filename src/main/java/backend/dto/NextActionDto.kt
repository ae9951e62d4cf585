/*
 * Serializable wrapper around one nullable behaviour, identified in serialized form by its
 * explicit serial name.
 */
package backend.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.nxba.dto.NextActionDto")
data class NextActionDto(
    val behaviour: BehaviourDto?
)
