package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.PageNameProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import app.analytics.event.ProfileEvent

// Sends the button clicks for creating a profile and for skipping a data capture step.
class ApplicationAnalyticsProfilesTracker internal constructor(
    private val eventSender: ActionSender,
    private val attributesProvider: ContextDataProvider,
    private val pageNameProvider: PageNameProvider
) : TypedEventHandler<ProfileEvent> {
    private suspend fun handleCreateAdultProfile() = eventSender.sendAction(
        eventName = "buttonClick",
        contextData = buildContextData {
            putAll(attributesProvider.getContextData())
            put(AnalyticsField.PageName, "${pageNameProvider.pageNamePrefix}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-new|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, "standard")
        }
    )

    private suspend fun handleCreateKidsProfile() = eventSender.sendAction(
        eventName = "buttonClick",
        contextData = buildContextData {
            putAll(attributesProvider.getContextData())
            put(AnalyticsField.PageName, "${pageNameProvider.pageNamePrefix}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-new|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, "kids")
        }
    )

    private suspend fun handleCreateTeensProfile() = eventSender.sendAction(
        eventName = "buttonClick",
        contextData = buildContextData {
            putAll(attributesProvider.getContextData())
            put(AnalyticsField.PageName, "${pageNameProvider.pageNamePrefix}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-new|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
            put(AnalyticsField.PersonaSegment, "teen")
        }
    )

    private suspend fun handleDataCaptureSkipClick(event: ProfileEvent.DataCaptureSkipClick) = eventSender.sendAction(
        eventName = "buttonClick",
        contextData = buildContextData {
            putAll(attributesProvider.getContextData())
            put(AnalyticsField.PageName, "${pageNameProvider.pageNamePrefix}:profile")
            put(AnalyticsField.LinkDetails, "profile|profile||profile-skip-${event.step.trackingName}|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
    )
}
