/*
 * Holds one group of non-linear ads with its extensions and tracking events; NonLinearAvailDto
 * nests these groups in a list.
 */
package sam.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every list is nullable, so a JSON null gives null rather than an empty list.
 */
@Instrumented
@Serializable
@SerialName("com.galratec.backend.sam.dto.NonLinearAdsDto")
data class NonLinearAdsDto(
    val extensions: List<ExtensionDto>?,
    val nonLinearAdList: List<NonLinearAdDto>?,
    val trackingEvents: List<TrackingEventDto>?
)
