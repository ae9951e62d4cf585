/*
 * Serializable genre record with nullable id and title; Genre is a shorter alias for the same
 * type.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.GenreDto")
data class GenreDto (
    /** Genre id */
    val id: String?,

    /** Genre title */
    val title: String?
)

typealias Genre = GenreDto
