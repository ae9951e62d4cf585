/*
 * Group display attributes; fields are nullable without defaults, so kotlinx expects every key
 * unless explicitNulls is disabled.
 */
package dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.atom.dto.GroupAttributesDto")
data class GroupAttributesDto(
    val renderHint: RenderHint?,
    val sectionNavigation: String?,
    val slug: String?,
    val title: String?,
)
