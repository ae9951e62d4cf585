/*
 * Describes one ad avail holding non-linear ads, with its timing, tracking events for the whole
 * break and its NonLinearAdsDto groups.
 */
package sam.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nothing here checks that startTime and startTimeInSeconds agree, and either may be null.
 */
@Instrumented
@Serializable
@SerialName("com.galratec.backend.sam.dto.NonLinearAvailDto")
data class NonLinearAvailDto(
    val availId: String?,
    val startTime: String?,
    val startTimeInSeconds: Int?,
    val adBreakTrackingEvents: List<TrackingEventDto>?,
    val nonLinearAdsList: List<NonLinearAdsDto>?
)
