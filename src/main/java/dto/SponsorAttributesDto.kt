/*
 * Holds a sponsor's attributes as serializable data: tracking and pixel URLs, name, title, images,
 * creation time and a spotlight availability window, with every field nullable.
 */
package dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer
import java.time.Instant

/**
 * createdDate is handled by JavaInstantMillisSerializer, and the key pixelThirdpartyUrl maps to
 * pixelThirdPartyUrl.
 */
@Instrumented
@Serializable
@SerialName("com.dortano.backend.atom.dto.SponsorAttributesDto")
data class SponsorAttributesDto(
    val campaignTrackingId: String?,
    @Serializable(with = JavaInstantMillisSerializer::class)
    val createdDate: Instant?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    @SerialName("pixelThirdpartyUrl")
    val pixelThirdPartyUrl: String?,
    val assetSponsorImages: List<ImageDto>?,
    val title: String?,
    val availabilityTypes: AvailabilityTypes?
) {

    /**
     * Only a spotlight window is carried, and it may be null.
     */
    @Instrumented
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.SponsorAttributesDto.AvailabilityTypes")
    data class AvailabilityTypes(
        val spotlight: Timestamp?
    ) {
        /**
         * startTs and endTs stay raw nullable Longs; unlike createdDate, they are not converted to
         * Instant.
         */
        @Serializable
        @Instrumented
        @SerialName("com.dortano.backend.atom.dto.SponsorAttributesDto.AvailabilityTypes.Timestamp")
        data class Timestamp(val startTs: Long?, val endTs: Long?)
    }
}
