/*
 * Implements the onboarding reporter by recording each report through the tracker as a named event
 * under one shared event type. Most reports send either no attributes or a single fixed or
 * passed-in attribute. The missing-image report builds its attributes from the placeholder state.
 */
package com.dortano.feature.useronboarding.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import placeholder.PlaceholderReason
import placeholder.PlaceholderState

@Instrumented
internal class UserTrackingOnboardingReporter(
    private val userTracking: AnalyticsTracker
) : UserOnboardingReporter {
    override fun reportNoImageOnLoadingPage(placeholderState: PlaceholderState) {
        // A null reason is sent as an empty string rather than being left out.
        val properties: HashMap<String, String> = hashMapOf(
            "reason" to placeholderState.reason.orEmpty()
        )
        // Only list placeholders add image_urls. Null items give an empty string; otherwise the
        // URLs are comma-joined, so a and b give "a,b".
        if (placeholderState is PlaceholderState.ListState) {
            properties["image_urls"] = placeholderState.items.orEmpty().joinToString(separator = ",")
        }
        userTracking.recordEvent(EVENT_TYPE_ONBOARDING, "NoImageOnLoadingPage", properties)
    }

    override fun reportNoContent(reason: PlaceholderReason) {
        userTracking.recordEvent(
            eventType = EVENT_TYPE_ONBOARDING,
            eventName = "NoContent",
            attributes = mapOf("reason" to reason.reason)
        )
    }

    override fun reportImageLoadError(imageUrl: String) {
        userTracking.recordEvent(
            eventType = EVENT_TYPE_ONBOARDING,
            eventName = "ErrorLoadingImageContentPage",
            attributes = mapOf("image_url" to imageUrl)
        )
    }

    override fun reportSendAssetsError() {
        userTracking.recordEvent(
            eventType = EVENT_TYPE_ONBOARDING,
            eventName = "SendAssetsError",
        )
    }

    override fun reportCompleted() {
        userTracking.recordEvent(
            eventType = EVENT_TYPE_ONBOARDING,
            eventName = "Completed",
        )
    }

    override fun reportSkipped() {
        userTracking.recordEvent(
            eventType = EVENT_TYPE_ONBOARDING,
            eventName = "Skipped",
            attributes = mapOf("location" to "content")
        )
    }

    override fun reportSetPersonaError() {
        userTracking.recordEvent(
            eventType = EVENT_TYPE_ONBOARDING,
            eventName = "ErrorSetPersona",
        )
    }

    companion object {
        /**
         * Event type shared by every event this class records.
         */
        internal const val EVENT_TYPE_ONBOARDING = "MobileTrackingUserOnboarding"
    }
}
