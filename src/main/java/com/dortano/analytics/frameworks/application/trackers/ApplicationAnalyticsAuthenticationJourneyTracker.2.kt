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
    /**
     * The click and open trackers build identical context data, so the two events can only be told
     * apart by whatever the callers add on top.
     */
    private suspend fun trackMarketingClick() {
        val contextData =
            buildContextData {
                // Shared context values go in first, and the page-specific fields are put after
                // them.
                addValues(contextDataProvider.collectContextValues())
                // PageName is the identifier followed by the SiteSection and SubSection1 values,
                // joined with colons. Keep the two in step when renaming a section.
                put(AnalyticsField.PageName, "${pageNameProvider.identifier}:immersive:marketing")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "marketing")
                put(AnalyticsField.PageType, "informational")
            }

        eventSender.sendAction("", contextData)
    }

    private suspend fun trackMarketingOpen() {
        val contextData =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.identifier}:immersive:marketing")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "marketing")
                put(AnalyticsField.PageType, "informational")
            }

        eventSender.sendAction("", contextData)
    }

    /**
     * Same layout as the marketing page, but the section is "marketing-affiliates".
     */
    private suspend fun trackMarketingAffiliatesOpen() {
        val contextData =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.identifier}:immersive:marketing-affiliates")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "marketing-affiliates")
                put(AnalyticsField.PageType, "informational")
            }

        eventSender.sendAction("", contextData)
    }

    private suspend fun trackMarketingOptIn(event: AuthEvent.MarketingOptIn) {
        // Each opt-in flag is reported only when explicitly true; otherwise "false".
        val marketingOptIn =
            "marketing-optin:" +
                (if (event.affiliates == true) pageNameProvider.identifier else "false") +
                "|" +
                (if (event.partner == true) "partner" else "false")
        // Worked example: with identifier "app", affiliates = true and partner = null, the value
        // is "marketing-optin:app|false". A null flag counts as not opted in.
        val contextData =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.identifier}:immersive:create-account:email-password-modal")
                // Pipe-delimited link details, with an empty third segment between "immersive" and
                // the link name.
                put(AnalyticsField.LinkDetails, "immersive|immersive||agree-and-continue|click")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "create-account")
                put(AnalyticsField.SubSection2, "email-password-modal")
                // This modal reports PageType "immersive", whereas the marketing pages report
                // "informational".
                put(AnalyticsField.PageType, "immersive")
                put(
                    AnalyticsField.IntMarketingOptIn,
                    marketingOptIn,
                )
            }

        // Only the opt-in event sends a named action. The three marketing trackers above send an
        // empty action name.
        eventSender.sendAction("agreeAndContinue", contextData)
    }
}
