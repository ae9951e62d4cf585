package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import app.features.FeatureFlags
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.AnalyticsField.SubSection2
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker

// Sends application analytics for the steps of the authentication journey.
public class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val userTracker: AnalyticsTracker,
    private val signInMethodProvider: SignInMethodProvider,
    private val featureFlags: FeatureFlags,
    private val trackEventName: String,
    private val trackEventSource: String,
) : TypedEventHandler<AuthEvent> {

    private suspend fun trackCountryCodeSelected() {
        eventSender.sendAction(
            eventName = "buttonClick",
            data = buildContextData {
                // Shared context values go in first, so the explicit fields after them follow on
                // the same data.
                addValues(contextDataProvider.collectContextValues())
                // Page name is the provider's identifier plus ":immersive:mobile", matching
                // SubSection1 "mobile" below.
                put(PageName, "${pageNameProvider.getIdentifier()}:immersive:mobile")
                put(LinkDetails, "immersive|immersive||country-code-selection|click")
                put(SiteSection, "immersive")
                put(SubSection0, "immersive")
                put(SubSection1, "mobile")
                put(PageType, "immersive")
            },
        )
    }

    /**
     * This is the only method here that calls sendEvent; the others send button-click actions.
     */
    private suspend fun trackDataCaptureScreen() {
        // The page name doubles as the event name.
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:1pd"
        eventSender.sendEvent(
            eventName = pageName,
            data = buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(PageName, pageName)
                put(SiteSection, "immersive")
                put(SubSection0, "immersive")
                put(SubSection1, "1pd")
                put(PageType, "immersive")
            },
        )
    }

    /**
     * Sends an action, not a page event, but uses the same page name and sections as the data
     * capture screen so the click is tied to that page.
     */
    private suspend fun trackDataCaptureSubmitClick() {
        eventSender.sendAction(
            eventName = "buttonClick",
            data = buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(PageName, "${pageNameProvider.getIdentifier()}:immersive:1pd")
                put(LinkDetails, "immersive|immersive||immersive-start-watching|click")
                put(SiteSection, "immersive")
                put(SubSection0, "immersive")
                put(SubSection1, "1pd")
                put(PageType, "immersive")
            },
        )
    }

    /**
     * The footer title goes into LinkDetails unchanged, so a title containing "|" adds extra
     * segments to the pipe-separated value.
     */
    private suspend fun trackFlexFormFooterClick(title: String) {
        // Each path segment of the page name has its own section field: "sign-up" in SubSection1
        // and "password" in SubSection2.
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:sign-up:password"
        // Example: title "terms" gives "immersive|immersive||terms|click"; the empty third segment
        // is kept, as in the other click events.
        val linkDetails = "immersive|immersive||$title|click"
        eventSender.sendAction(
            eventName = "buttonClick",
            data = buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(PageName, pageName)
                put(SiteSection, "immersive")
                put(SubSection0, "immersive")
                put(SubSection1, "sign-up")
                put(SubSection2, "password")
                put(PageType, "immersive")
                put(LinkDetails, linkDetails)
            },
        )
    }
}
