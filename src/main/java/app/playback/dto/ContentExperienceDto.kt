/*
 * Serializable holder pairing an optional id with a service; both default to null when absent.
 */
package app.playback.dto

import kotlinx.serialization.Serializable

@Serializable
data class ContentExperienceDto(
  val id: String? = null,
  val service: ServiceDto? = null,
)
