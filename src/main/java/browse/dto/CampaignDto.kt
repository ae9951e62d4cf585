/*
 * Holds sponsor data that kotlinx.serialization can encode and decode, including its images,
 * tracking id, creation time and two pixel URLs.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name set here, not the package, identifies this class in serialized form; only id,
 * type and images can never be null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.SponsorDto")
@Instrumented
data class SponsorDto(
    val id: String,
    val type: String,
    val name: String?,
    val title: String?,
    val images: List<ImageDto>,
    val campaignTrackingId: String?,
    val createdDate: Long?,
    val pixelFreeWheelUrl: String?,
    val pixelThirdpartyUrl: String?
)
