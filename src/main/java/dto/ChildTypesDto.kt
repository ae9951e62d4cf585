/*
 * Serializable pair of nullable ChildTypeDto values, the second serialized under the key
 * free_episodes.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.ChildTypesDto")
data class ChildTypesDto(
    val items: ChildTypeDto?,
    @SerialName("free_episodes")
    val freeEpisodes: ChildTypeDto?
)
