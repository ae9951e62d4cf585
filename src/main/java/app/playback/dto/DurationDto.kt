/*
 * Holds a duration as optional minutes, seconds and milliseconds, each defaulting to null.
 */
package app.playback.dto

import kotlinx.serialization.Serializable

@Serializable
data class DurationDto(
  val durationMinutes: Int? = null,
  val durationSeconds: Int? = null,
  val durationMilliseconds: Int? = null,
)
