/*
 * Serializable ComponentDto that pairs a list of CtaComponentDto items with a selectedIndex.
 */
package catalogue.components

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nothing here checks selectedIndex against the bounds of items.
 */
@Serializable
@SerialName("com.galratec.backend.catalogue.dto.items.components.CtasComponentDto")
data class CtasComponentDto(
    val selectedIndex: Int,
    val items: List<CtaComponentDto>,
) : ComponentDto
