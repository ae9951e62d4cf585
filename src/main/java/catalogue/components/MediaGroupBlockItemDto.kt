/*
 * Sealed set of item types that may appear in a media group block; Unknown is the only subtype
 * declared here.
 */
package catalogue.components

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.MediaGroupBlockItemDto")
@JsonClassDiscriminator("componentType")
sealed interface MediaGroupBlockItemDto {
    @Serializable
    @SerialName("com.galratec.backend.catalogue.dto.items.components.MediaGroupBlockItemDto.Unknown")
    data object Unknown : MediaGroupBlockItemDto {
        override fun toString(): String = "Unknown"
    }
}
