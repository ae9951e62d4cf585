/*
 * Serializable set of image behaviour settings made of an optional sponsorship block and two
 * optional Boolean flags.
 */
package catalogue.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.ImageBehaviourDto")
data class ImageBehaviourDto (
    val sponsorship: ImageBehaviourSponsorshipDto?,
    val selectionBehaviour: Boolean?,
    val analytics: Boolean?
)
