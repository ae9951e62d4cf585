/*
 * Sealed serializable root for catalogue components, where JSON picks the subtype by matching the
 * "componentType" field against each subtype's serial name.
 */
package catalogue.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.ComponentDto")
@JsonClassDiscriminator("componentType")
sealed interface ComponentDto {
    /**
     * Subtype with no fields, selected only when componentType equals this serial name.
     */
    @Serializable
    @SerialName("com.galratec.backend.catalogue.dto.items.components.ComponentDto.Unknown")
    data object Unknown : ComponentDto
}
