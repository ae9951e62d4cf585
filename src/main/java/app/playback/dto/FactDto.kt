/*
 * Serializable pairing of an optional image and text, both null when missing from input.
 */
package app.playback.dto

import kotlinx.serialization.Serializable

@Serializable
data class FactDto(
  val image: ImageDto? = null,
  val text: String? = null,
)
