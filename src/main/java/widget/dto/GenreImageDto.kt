/*
 * Serializable genre image string plus an optional map from string keys to SubgenreImageDto; both
 * default to null.
 */
package widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.widget.dto.GenreImageDto")
data class GenreImageDto(
    val image: String? = null,
    val subgenres: Map<String, SubgenreImageDto>? = null,
)
