/*
 * Serializable CTA entry; parentBehaviour may be missing from input and then decodes as null.
 */
package binge.dto

import kotlinx.serialization.Serializable

@Serializable
data class CtaDto(
  val order: Int,
  val code: String,
  val selected: Boolean,
  val parentBehaviour: Boolean? = null,
)
