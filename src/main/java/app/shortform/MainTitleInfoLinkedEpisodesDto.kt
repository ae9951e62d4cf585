/*
 * Serializable link to an episode, carrying content, node and provider-variant identifiers plus a
 * format, each nullable.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.MainTitleInfoLinkedEpisodesDto")
data class MainTitleInfoLinkedEpisodesDto(
    val contentId: String?,
    val format: String?,
    val nodeId: String?,
    val providerVariantId: String?,
)
