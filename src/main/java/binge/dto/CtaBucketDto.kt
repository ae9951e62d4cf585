/*
 * Serializable bucket entry: a label key, an optional render hint and a required behaviour.
 */
package binge.dto

import kotlinx.serialization.Serializable

@Serializable
data class CtaBucketDto(
  val labelKey: String,
  val renderHint: RenderHintStyleDto?,
  val behaviour: BehaviourDto,
)
