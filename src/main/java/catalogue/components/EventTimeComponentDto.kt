/*
 * Serializable event-time component that can be used both as a ComponentDto and as a
 * MediaGroupBlockItemDto.
 */
package catalogue.components

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantSecondsSerializer

/**
 * kotlinx.serialization has no built-in serializer for java.time.Instant, so referenceTime names
 * JavaInstantSecondsSerializer explicitly.
 */
@Serializable
@SerialName("eventTime")
data class EventTimeComponentDto(
    @Serializable(with = JavaInstantSecondsSerializer::class)
    val referenceTime: Instant,
    val eventStage: String,
    val accessibilityText: String?,
) : ComponentDto, MediaGroupBlockItemDto
