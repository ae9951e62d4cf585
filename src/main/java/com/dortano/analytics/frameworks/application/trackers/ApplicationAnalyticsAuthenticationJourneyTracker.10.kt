package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker

/**
 * Handles AuthEvent variants, sending one analytics action per event with a fixed page context
 * built fresh on each call.
 */
@Instrumented
internal class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val userTracker: AnalyticsTracker,
    private val journeyState: ApplicationEventTracker,
    private val featureFlags: FeatureFlags,
    private val journeyName: String,
) : TypedEventHandler<AuthEvent> {

    private suspend fun trackFlexFormSignInBack() {
        val contextData = buildContextData {
            // Shared context values go in first so the page-specific puts below win on any
            // clashing key.
            addValues(values = contextDataProvider.collectContextValues())
            // Unlike the other handlers, the back click reports the flex-form sign-in-password
            // page, not immersive:login:password, so the page and section fields below must stay
            // in step with this name.
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:flex-form:sign-in-password")
            // LinkDetails is pipe-separated with an empty fourth slot; keep the field count when
            // editing so downstream parsing stays aligned.
            put(AnalyticsField.LinkDetails, "flex-form|flex-form||flex-form-sign-in-password-back|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "flex-form")
            put(AnalyticsField.SubSection2, "sign-in-password")
            put(AnalyticsField.PageType, "flex-form")
        }
        eventSender.sendAction("backClick", contextData)
    }

    /**
     * Error is sent as "code:message", e.g. code 401 with message "Unauthorized" gives
     * "401:Unauthorized"; either part may be empty, leaving a lone colon.
     */
    private suspend fun trackFlexFormSignInError(event: AuthEvent.FlexFormSignInError) {
        val contextData = buildContextData {
            addValues(values = contextDataProvider.collectContextValues())
            // Errors are attributed to the same page name as the screen view and forgot-password
            // click, so all three group under one page in reporting.
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:login:password")
            put(AnalyticsField.LinkDetails, "immersive|immersive||login-error|error")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.Error, "${event.errorCode}:${event.errorMessage}")
        }
        eventSender.sendAction("error", contextData)
    }

    private suspend fun trackFlexFormSignInForgotPassword() {
        val contextData = buildContextData {
            addValues(values = contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:login:password")
            put(AnalyticsField.LinkDetails, "immersive|immersive||forgot-password|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
        }
        eventSender.sendAction("forgotPassword", contextData)
    }

    private suspend fun trackFlexFormSignInScreen() {
        val contextData = buildContextData {
            addValues(values = contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:login:password")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
        }
        // Screen views are sent with an empty action name.
        eventSender.sendAction("", contextData)
    }

}
