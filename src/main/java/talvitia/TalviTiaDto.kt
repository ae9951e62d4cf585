/*
 * Defines the shape of one serialized record for kotlinx.serialization: an id and type, a self
 * link, a summary of child node types, and descriptive attributes. Each nested class mirrors a
 * nested object in the serialized form.
 */
package talvitia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A class-level SerialName sets the serial name a polymorphic encoder writes as the type
 * discriminator. It renames no property keys.
 */
@Serializable
@SerialName("com.dortano.backend.personas.dto.TalviTiaDto")
data class TalviTiaDto(
    val links: Links, val id: String, val type: String,
    val childTypes: ChildTypes, val attributes: Attributes
){
    /**
     * The serialized key "self" is read into the nullable property links.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.TalviTiaDto.Links")
    data class Links(@SerialName("self") val links: String?)

    @Serializable
    @SerialName("com.dortano.backend.personas.dto.TalviTiaDto.Attributes")
    data class Attributes(
        val bskybCaCertificate: String, val createdDate: Long,
        val displayRating: String, val order: Int, val parentalControl: Boolean, val description: String,
        val profiles: List<String>, val refCode: String, val title: String
    )

    /**
     * The serialized key "items" fills childTypes, which may be null.
     */
    @Serializable
    @SerialName("com.dortano.backend.personas.dto.TalviTiaDto.ChildTypes")
    data class ChildTypes(@SerialName("items") val childTypes: Items?){
        @Serializable
        @SerialName("com.dortano.backend.personas.dto.TalviTiaDto.ChildTypes.Items")
        data class Items(val count: Int, val nodeTypes: List<String>)
    }
}
