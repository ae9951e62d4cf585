/*
 * Serializable response that wraps exactly one required, non-null PersonaDto under a fixed serial
 * name.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.personas.dto.GetPersonaResponse")
data class GetPersonaResponse(
    val persona: PersonaDto,
)
