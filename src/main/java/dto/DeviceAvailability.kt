/*
 * Holds a device's content segment, download flag and offer window as a serializable value, with
 * both offer timestamps kept as java.time.Instant.
 */
package dto

import java.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import serialization2.JavaInstantMillisSerializer

/**
 * kotlinx.serialization has no built-in serializer for java.time.Instant, so both timestamps name
 * JavaInstantMillisSerializer explicitly; without it the plugin rejects the class.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.DeviceAvailabilitiesDto")
data class DeviceAvailability(
    val contentSegment: String?,
    val downloadable: Boolean?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val offerEndTs: Instant?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val offerStartTs: Instant?
) {
    /**
     * Output is prefixed with the serial name DeviceAvailabilitiesDto, not the class name.
     */
    override fun toString(): String =
        "DeviceAvailabilitiesDto(contentSegment=" + contentSegment + ", downloadable=" + downloadable +
            ", offerEndTs=" + offerEndTs + ", offerStartTs=" + offerStartTs + ")"
}
