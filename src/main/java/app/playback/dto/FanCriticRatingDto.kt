/*
 * Holds optional critic and fan scores with their source; missing fields decode as null.
 */
package app.playback.dto

import kotlinx.serialization.Serializable

@Serializable
data class FanCriticRatingDto(
  val criticScore: Int? = null,
  val fanScore: Int? = null,
  val source: String? = null,
)
