/*
 * Serializable root combining the binge CTA set with a map of string-keyed buckets.
 */
package binge.dto

import kotlinx.serialization.Serializable

@Serializable
data class CtasDto(
  val ctaSets: CtaSetBingeDto,
  val ctasBucket: Map<String, CtaBucketDto>,
)
