/*
 * Holds call-to-action text, accessibility text, styling and behaviour, all nullable; unlike the
 * badge, it implements no component interface.
 */
package catalogue.components

import app.behaviour.BehaviourDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.CtaComponentDto")
data class CtaComponentDto(
    val text: String?,
    val accessibilityText: String?,
    val styling: String?,
    val behaviour: BehaviourDto?
)
