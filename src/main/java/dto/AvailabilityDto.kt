/*
 * Holds the availability and offer details of one item for serialization: three boolean flags,
 * media type and offer stage strings, and five timestamps. Every field is nullable.
 */
package dto

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer

/**
 * The SerialName sets the type name used in serialized form. Each Instant field is encoded and
 * decoded through JavaInstantMillisSerializer.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.AvailabilityDto")
data class AvailabilityDto(
    val available: Boolean?,
    @Serializable(JavaInstantMillisSerializer::class)
    val customerPlayableDateTime: Instant?,
    val downloadable: Boolean?,
    @Serializable(JavaInstantMillisSerializer::class)
    val extendedOfferEndTs: Instant?,
    @Serializable(JavaInstantMillisSerializer::class)
    val freeOfferEndTs: Instant?,
    val mediaType: String?,
    @Serializable(JavaInstantMillisSerializer::class)
    val offerEndTs: Instant?,
    val offerStage: String?,
    @Serializable(JavaInstantMillisSerializer::class)
    val offerStartTs: Instant?,
    val streamable: Boolean?,
)
