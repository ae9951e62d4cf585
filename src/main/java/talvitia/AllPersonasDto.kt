/*
 * Serializable response with the persona list, a created persona id, a first-time setup flag and
 * optional named links.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * createdPersonaId is read from and written to the JSON key createdPersona.
 */
@Serializable
@SerialName("com.dortano.backend.personas.dto.AllPersonasDto")
data class AllPersonasDto(
    val personas: List<PersonaDto>,
    @SerialName("createdPersona")
    val createdPersonaId: String?,
    val isFirstTimeSetup: Boolean,
    val links: Map<String, LinkDto>?
) {
    /**
     * Links without a pinProtected key decode with it set to false.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.AllPersonasDto.LinkDto")
    data class LinkDto(
        val href: String,
        val type: String,
        val pinProtected: Boolean = false
    )
}
