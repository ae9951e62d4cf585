/*
 * Enumerates program stages for serialization, with each constant mapped explicitly to its
 * upper-case wire name.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name names an offer-stage type rather than matching this class name.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.OfferStageDto")
enum class ProgramStatusDto {
    @SerialName("CANCELLED") Cancelled,
    @SerialName("CONCLUDED") Concluded,
    @SerialName("DELAYED") Delayed,
    @SerialName("EXPIRED") Expired,
    @SerialName("LIVE") Live,
    @SerialName("POSTPONED") Postponed,
    @SerialName("REPLAY") Replay,
    @SerialName("UPCOMING") Upcoming,
    /**
     * The camel-case constant maps to the underscored wire name UPCOMING_REPLAY.
     */
    @SerialName("UPCOMING_REPLAY") UpcomingReplay
}
