/*
 * Carries nullable live-tile attributes for kotlinx serialization under a fixed serial name, with
 * the creation date handled by a custom serializer.
 */
package dto

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer

@Serializable
@SerialName("com.dortano.backend.atom.dto.LiveTileAttributesDto")
public data class LiveTileAttributesDto(
    val advisory: List<Advisory2>?,
    val childNodeTypes: List<String>?,
    @Serializable(with = JavaInstantMillisSerializer::class) val createdDate: Instant?,
    val pinned: Boolean?,
    val sectionNavigation: String?,
    val slug: String?,
    val title: String?
)
