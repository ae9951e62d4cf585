/*
 * Describes a progress component as serializable data. When decoded polymorphically as a
 * ComponentDto, a "componentType" value of "progress" selects this class.
 */
package catalogue.components

import java.time.Duration
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaInstantMillisSerializer

/**
 * Only progressBarType is non-null. The two time fields are read and written through the
 * serializers named on them rather than kotlinx defaults.
 */
@Serializable
@SerialName("progress")
@JsonClassDiscriminator("componentType")
data class ProgressComponentDto(
    val progressBarType: String,
    val progress: Int?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val referenceTime: Instant?,
    @Serializable(with = JavaDurationMillisSerializer::class)
    val duration: Duration?,
    val accessibilityText: String?,
) : ComponentDto
