/*
 * Turns push notification prompt events into analytics actions. handle maps each of the three
 * event kinds to an action code and a link-details string. One shared helper then builds the
 * context data from global values plus fixed prompt page fields and sends it through the action
 * sender.
 */
package com.dortano.feature.cloudmessaging.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender

internal class PushNotificationAnalyticsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<PushNotificationAnalyticsEvent> {

    /**
     * The when is exhaustive over the sealed interface, so adding an event type without a branch
     * fails to compile.
     */
    override suspend fun handle(event: PushNotificationAnalyticsEvent) {
        when (event) {
            PushNotificationAnalyticsEvent.AllowPushNotifications -> handleAllowPushNotifications()
            PushNotificationAnalyticsEvent.DenyPushNotifications -> handleDenyPushNotifications()
            PushNotificationAnalyticsEvent.ShowPermissionPrompt -> handleShowPermissionPrompt()
        }
    }

    private suspend fun handleAllowPushNotifications() {
        handlePushNotificationAnalytics(
            action = "oin002",
            linkDetails = "notification|prompt||notification-allow-yes|click",
        )
    }

    private suspend fun handleDenyPushNotifications() {
        handlePushNotificationAnalytics(
            action = "oin003",
            linkDetails = "notification|prompt||notification-allow-no|click",
        )
    }

    private suspend fun handleShowPermissionPrompt() {
        handlePushNotificationAnalytics(
            action = "oin001",
            linkDetails = "notification|prompt||notification-prompt|display",
        )
    }

    /**
     * Only action and linkDetails vary per event. The page name joins the identifier with a fixed
     * suffix, so an identifier of app gives app:prompt:notifications.
     */
    private suspend fun handlePushNotificationAnalytics(action: String, linkDetails: String) {
        // Global context values are added first, then the fixed prompt fields.
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:prompt:notifications")
            put(AnalyticsField.SiteSection, "prompt")
            put(AnalyticsField.SubSection0, "prompt")
            put(AnalyticsField.SubSection1, "notifications")
            put(AnalyticsField.PageType, "prompt")
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        applicationFrameworkTrackers.sendAction(
            action = action,
            data = contextData,
        )
    }
}
