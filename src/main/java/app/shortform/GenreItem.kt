/*
 * Serializable pairing of genre and subgenre lists, whose serial name differs from the class name.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.GenreListDto")
data class GenreItem(
    val genre: List<Genre>?,
    val subgenre: List<Genre>?
)
