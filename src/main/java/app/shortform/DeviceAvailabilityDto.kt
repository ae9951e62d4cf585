package app.shortform

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer

/**
 * Both offer timestamps decode through JavaInstantMillisSerializer into Instant; a null
 * downloadable is distinct from false.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.DeviceAvailabilityDto")
data class DeviceAvailabilityDto (
    /** Content segment of the item */
    val contentSegment: String?,

    /** Whether the item is downloadable */
    val downloadable: Boolean?,

    /** Offer start date time stamp */
    @Serializable(with = JavaInstantMillisSerializer::class)
    val offerStartTs: Instant?,

    /** Offer end date time stamp */
    @Serializable(with = JavaInstantMillisSerializer::class)
    val offerEndTs: Instant?
)
