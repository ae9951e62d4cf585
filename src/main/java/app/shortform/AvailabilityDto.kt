/*
 * Holds an availability record for kotlinx.serialization: available, downloadable and streamable
 * flags, a media type, an offer stage and five Instant timestamps converted by
 * JavaInstantMillisSerializer; every property is nullable.
 */
package app.shortform

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer
import java.time.Instant

/**
 * The explicit serial name replaces the Kotlin class name in the descriptor, so renaming or moving
 * this class leaves it unchanged.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.AvailabilityDto")
@Instrumented
data class AvailabilityDto(
  val available: Boolean?,
  @Serializable(with = JavaInstantMillisSerializer::class)
  val customerPlayableDateTime: Instant?,
  val downloadable: Boolean?,
  val mediaType: MediaTypeDto?,
  @Serializable(with = JavaInstantMillisSerializer::class)
  val offerStartTs: Instant?,
  @Serializable(with = JavaInstantMillisSerializer::class)
  val offerEndTs: Instant?,
  @Serializable(with = JavaInstantMillisSerializer::class)
  val freeOfferEndTs: Instant?,
  @Serializable(with = JavaInstantMillisSerializer::class)
  val extendedOfferEndTs: Instant?,
  val offerStage: ProgramStatusDto?,
  val streamable: Boolean?
)
