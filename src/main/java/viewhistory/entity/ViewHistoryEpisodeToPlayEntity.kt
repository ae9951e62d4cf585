/*
 * Describes the episode that playback should start on, serialised with kotlinx.serialization under
 * snake_case field names.
 */
package viewhistory.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName sets this type's serialised name, independent of the Kotlin package it
 * lives in.
 */
@Serializable
@SerialName("com.galratec.feature.viewhistory.db.entity.ViewHistoryEpisodeToPlayEntity")
data class ViewHistoryEpisodeToPlayEntity(
    val id: String?,
    val type: String?,
    @SerialName("season_number") val seasonNumber: Int?,
    @SerialName("episode_number") val episodeNumber: Int?,
    @SerialName("provider_variant_id") val providerVariantId: String?,
    @SerialName("content_segments") val contentSegments: List<String>?
)
