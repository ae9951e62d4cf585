/*
 * Serializable request body for editing controls.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable fields have no defaults, so under default Json settings their keys must be present.
 */
@Serializable
@SerialName("com.dortano.backend.personas.dto.EditControlsRequest")
data class EditControlsRequest(
    val talviTia: String?,
    val pin: String?,
    val protectCreatePersona: Boolean?,
)
