package com.dortano.analytics.frameworks.application.trackers

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender
import app.analytics.event.ProfileEvent

/**
 * Handles ProfileEvent by sending one analytics call per event type; every call carries the page
 * name "<identifier>:profile" with the site section, sub-section and page type all set to
 * "profile".
 */
internal class ApplicationAnalyticsProfilesTracker(
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val attributesProvider: ContextDataProvider,
) : TypedEventHandler<ProfileEvent> {

    /**
     * The only handler that sends a page event (sendEvent) rather than an action, keyed by the
     * same page name it puts in the context data.
     */
    private suspend fun handleProfileSelectorPageLoad() {
        val pageName = "${pageNameProvider.getIdentifier()}:profile"
        val contextData = buildContextData {
            // Provider values go in first, so the fixed fields put after them take precedence if
            // the builder lets later puts overwrite earlier keys.
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
        eventSender.sendEvent(pageName, contextData)
    }

    private suspend fun handleUpdatePaymentNotificationLoad(event: ProfileEvent.UpdatePaymentNotificationLoad) {
        val contextData = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.PageType, "profile")
            put(
                key = AnalyticsField.LinkDetails,
                value = "billing-update|profile||update-payment|notification",
            )
            // The partner status comes from the event here, whereas the update-payment click
            // always reports "active".
            put(AnalyticsField.PartnerStatus, event.state)
        }
        // Sent as the "notification" action; the link details mark this as the notification of the
        // update-payment flow.
        eventSender.sendAction("notification", contextData)
    }

    private suspend fun handleUpdatePaymentClick() {
        val contextData = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.PageType, "profile")
            put(
                key = AnalyticsField.LinkDetails,
                value = "billing-update|profile||update|click",
            )
            put(AnalyticsField.PartnerStatus, "active")
        }
        eventSender.sendAction("updateClick", contextData)
    }

    private suspend fun handleWhosWatchingAccountClick() {
        val contextData = buildContextData {
            addValues(attributesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:profile")
            // Unlike the billing handlers, this sets no partner status.
            put(AnalyticsField.LinkDetails, "profile|profile||choose-account|click")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.PageType, "profile")
        }
        eventSender.sendAction("buttonClick", contextData)
    }
}
