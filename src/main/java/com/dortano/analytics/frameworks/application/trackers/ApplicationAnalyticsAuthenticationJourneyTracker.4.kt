package com.dortano.analytics.frameworks.application.trackers

import authjourney.AuthenticationJourneyEvent
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.PageNameProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.UserPreferencesTracker
import sender.EventSender

// Tracks the authentication journey events; each event builds its context data and sends it
// through the event sender.
class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: EventSender,
    private val pageNameProvider: PageNameProvider,
    private val userTracker: UserPreferencesTracker,
    private val journeyState: AnalyticsJourneyState
) : TypedEventHandler<AuthenticationJourneyEvent> {

    private suspend fun trackSignUpNextClick() {
        // The page name is the provider id followed by the subsections joined with colons. For
        // example, an id of "app" gives "app:immersive:create-account:form".
        val pageName = pageNameProvider.getId() + ":immersive:create-account:form"
        // The third pipe-separated field is left empty. The other four repeat the site section,
        // subsection, the control ("next") and the interaction ("click").
        val linkDetails = "immersive|immersive||next|click"
        val eventData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "create-account")
            put(AnalyticsField.SubSection2, "form")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        eventSender.sendAction("buttonClick", eventData)
    }

    private suspend fun trackSignUpScreen() {
        val pageName = pageNameProvider.getId() + ":immersive:sign-up-email"
        val eventData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up-email")
            put(AnalyticsField.PageType, "immersive")
        }
        // A screen view goes through sendEvent and carries no LinkDetails. The two user actions in
        // this class use sendAction instead.
        eventSender.sendEvent("sign-up", eventData)
    }

    private suspend fun trackSignUpSuccess() {
        val eventData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            // The page name follows the same pattern as the subsections: immersive, sign-up,
            // confirmation.
            put(AnalyticsField.PageName, pageNameProvider.getId() + ":immersive:sign-up:confirmation")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up")
            put(AnalyticsField.SubSection2, "confirmation")
            put(AnalyticsField.PageType, "immersive")
            // This uses the same pipe layout as the create-account click, with an empty third
            // field. The last field names the confirmation page rather than an interaction.
            put(AnalyticsField.LinkDetails, "immersive|immersive||sign-up-success|confirmation")
        }
        eventSender.sendAction("signUpSuccess", eventData)
    }
}
