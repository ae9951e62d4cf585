/*
 * Carries sponsor data as a serializable record; only id is required, and createdDate is converted
 * through a millisecond-based Instant serializer.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer
import java.time.Instant

/**
 * The serial name below, not the Kotlin package, identifies this type when encoded.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.SponsorDto")
data class SponsorDto(
    val id: String,
    val images: List<Image>?,
    val campaignTrackingId: String?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val createdDate: Instant?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdpartyUrl: String?,
    val title: String?,
)
