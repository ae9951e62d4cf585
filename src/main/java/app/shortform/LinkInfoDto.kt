/*
 * Describes where a link points: node, type, group and slug.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no defaults, each key is required by default even when its value is null.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.LinkInfoDto")
data class LinkInfoDto(
    val nodeId: String?,
    val type: String?,
    val groupId: String?,
    val slug: String?
)
