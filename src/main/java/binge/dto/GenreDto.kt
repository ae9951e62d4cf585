/*
 * Serializable genre record; all four fields lack defaults, so decoding requires each one.
 */
package binge.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.binge.dto.GenreDto")
data class GenreDto(
    val id: String,
    val title: String,
    val code: String,
    val primary: Boolean
)
