package com.dortano.analytics.frameworks.application.trackers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender
import app.analytics.event.ProfileEvent

/**
 * Used as the page-name suffix, link-details section, site section, sub-section and page type, so
 * every event from this tracker reports under one section.
 */
private const val PAGE_TYPE_PROFILE = "profile"

@Instrumented
internal class ApplicationAnalyticsProfilesTracker(
    private val attributesProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
) : TypedEventHandler<ProfileEvent> {

    private suspend fun handleFailoverModeNotificationClick(
        event: ProfileEvent.FailoverModeNotificationClick,
    ) {
        val contextData = buildContextData {
            // Shared attributes are added first, so the profile-specific fields set after them
            // override any provider value with the same key.
            addValues(attributesProvider())
            // Page name is the provider's identifier with ":profile" appended, e.g. "home" becomes
            // "home:profile".
            AnalyticsField.PageName set "${pageNameProvider()}:$PAGE_TYPE_PROFILE"
            // Link details are pipe-delimited; the empty fourth slot is kept so the button label
            // stays in the same position as in the other profile events.
            AnalyticsField.LinkDetails set "$PAGE_TYPE_PROFILE|$PAGE_TYPE_PROFILE||${event.buttonLabelName}|click"
            AnalyticsField.SiteSection set PAGE_TYPE_PROFILE
            AnalyticsField.SubSection0 set PAGE_TYPE_PROFILE
            AnalyticsField.PageType set PAGE_TYPE_PROFILE
        }

        eventSender.sendAction(
            interactionEvent = "Link Click",
            analyticsContext = contextData,
        )
    }

    private suspend fun handleFailoverModeNotificationShown(
        event: ProfileEvent.FailoverModeNotificationShown,
    ) {
        val contextData = buildContextData {
            addValues(attributesProvider())
            AnalyticsField.PageName set "${pageNameProvider()}:$PAGE_TYPE_PROFILE"
            AnalyticsField.SiteSection set PAGE_TYPE_PROFILE
            AnalyticsField.SubSection0 set PAGE_TYPE_PROFILE
            AnalyticsField.PageType set PAGE_TYPE_PROFILE
            AnalyticsField.LinkDetails set "$PAGE_TYPE_PROFILE|$PAGE_TYPE_PROFILE||failover|error"
            // Error is colon-delimited, e.g. label "timeout" gives
            // "profile:general-error:timeout".
            AnalyticsField.Error set "$PAGE_TYPE_PROFILE:general-error:${event.errorLabelName}"
        }

        // Sent as an "error" interaction rather than a click, although link details are also
        // filled in.
        eventSender.sendAction(
            interactionEvent = "error",
            analyticsContext = contextData,
        )
    }

    /**
     * Takes no event data, so the link details always carry the fixed
     * "profile-finish-later-avatar" label.
     */
    private suspend fun handleFinishProfileLaterClick() {
        val contextData = buildContextData {
            addValues(attributesProvider())
            AnalyticsField.PageName set "${pageNameProvider()}:$PAGE_TYPE_PROFILE"
            AnalyticsField.LinkDetails set "$PAGE_TYPE_PROFILE|$PAGE_TYPE_PROFILE||profile-finish-later-avatar|click"
            AnalyticsField.SiteSection set PAGE_TYPE_PROFILE
            AnalyticsField.SubSection0 set PAGE_TYPE_PROFILE
            AnalyticsField.PageType set PAGE_TYPE_PROFILE
        }

        eventSender.sendAction(
            interactionEvent = "buttonClick",
            analyticsContext = contextData,
        )
    }

    private suspend fun handleGenderEntered() {
        val contextData = buildContextData {
            addValues(attributesProvider())
            AnalyticsField.PageName set "${pageNameProvider()}:$PAGE_TYPE_PROFILE"
            AnalyticsField.LinkDetails set "$PAGE_TYPE_PROFILE|$PAGE_TYPE_PROFILE||profile-gender-entered|click"
            AnalyticsField.SiteSection set PAGE_TYPE_PROFILE
            AnalyticsField.SubSection0 set PAGE_TYPE_PROFILE
            AnalyticsField.PageType set PAGE_TYPE_PROFILE
        }

        eventSender.sendAction(
            interactionEvent = "buttonClick",
            analyticsContext = contextData,
        )
    }
}
