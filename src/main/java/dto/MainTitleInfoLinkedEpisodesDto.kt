package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Main title of specific episode info. */
@Serializable
@SerialName("com.dortano.backend.atom.dto.MainTitleInfoLinkedEpisodesDto")
data class MainTitleInfoLinkedEpisodesDto(
    val contentId: String?,
    val format: String?,
    val nodeId: String?,
    val providerVariantId: String?
)
