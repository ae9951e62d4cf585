/*
 * Serializable optional genre and subgenre lists; a null list is distinct from an empty one.
 */
package dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.dortano.backend.atom.dto.GenreListDto")
data class GenreListDto(
    val genre: List<String>?,
    val subgenre: List<String>?,
)
