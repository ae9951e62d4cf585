package sponsors

import com.dortano.analytics.api.AnalyticsEvent

/**
 * A sponsor ad impression, sent to the analytics listener with the campaign's tracking id, its
 * FreeWheel and third-party tracking URLs, where it was placed and its position there.
 */
data class SponsorsAnalyticsEvent(
    val campaignTrackingId: String,
    val freewheelUrl: String,
    val thirdPartyUrl: String,
    val placement: SponsorPlacement,
    val position: Int,
) : AnalyticsEvent
