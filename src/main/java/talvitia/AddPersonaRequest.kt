/*
 * Serializable request body for adding a persona.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Field personaType travels under the JSON key type, and yearOfBirth is kept as text.
 */
@Serializable
@SerialName("com.dortano.backend.personas.dto.AddPersonaRequest")
data class AddPersonaRequest(
    val displayName: String,
    @SerialName("type")
    val personaType: PersonaDto.PersonaType?,
    val avatarId: String?,
    val yearOfBirth: String?,
)
