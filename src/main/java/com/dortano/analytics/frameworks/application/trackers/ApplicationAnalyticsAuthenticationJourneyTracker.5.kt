package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import app.features.FeatureFlags
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker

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
     * Sends a page-load event for the recovery-code page, filing it under the reset-password or
     * immersive sign-up section depending on afterReset.
     */
    private suspend fun trackAccountRecoveryPageLoaded(event: AuthEvent.AccountRecoveryPageLoaded) = with(event) {
        val siteSection: String
        val pageSection: String
        val subsection2: String?
        val subsection1: String

        // After a password reset the recovery page belongs to the reset flow, otherwise to sign-up.
        if (afterReset) {
            siteSection = "reset-password"
            pageSection = "reset-password:recovery-code"
            subsection2 = null
            subsection1 = "recovery-code"
        } else {
            siteSection = "immersive"
            pageSection = "immersive:sign-up:recovery-code"
            subsection2 = "recovery-code"
            subsection1 = "sign-up"
        }
        // The page section is appended to the provider's identifier, so with the sign-up branch
        // this yields "<identifier>:immersive:sign-up:recovery-code".
        val pageName = "${pageNameProvider.getIdentifier()}:$pageSection"
        val data = buildContextData {
            // Shared context values go in first, so the page-specific fields put afterwards take
            // their place on any matching key.
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, siteSection)
            put(AnalyticsField.SubSection0, siteSection)
            put(AnalyticsField.SubSection1, subsection1)
            // SubSection2 is only put for the sign-up branch; the reset branch leaves the field
            // out entirely.
            subsection2?.let { put(AnalyticsField.SubSection2, it) }
            put(AnalyticsField.PageType, siteSection)
        }
        eventSender.sendEvent(pageName, data)
    }

    private suspend fun trackAddPayment() {
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:create-account:sign-up-options"
        val linkDetails = "upsell|upsell||add-payment|notification"
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.Channel, "Immersive")
            put(AnalyticsField.SiteSection, "Immersive")
            put(AnalyticsField.SubSection0, "login")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageType, "Immersive")
            put(AnalyticsField.PageName, pageName)
        }
        // Sent as a "buttonClick" action rather than a page event, with the create-account
        // sign-up-options page name as context.
        eventSender.sendAction("buttonClick", data)
    }

    private suspend fun trackAppStartup() {
        val siteSection = "appstartup"
        val subsection1 = "launch"
        val pageName = "${pageNameProvider.getIdentifier()}:$siteSection:$subsection1"
        // For example, this yields "launch|app-launch||app-launch|click", with an empty fourth
        // slot between the double pipes.
        val linkDetails = "$subsection1|app-launch||app-launch|click"

        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, siteSection)
            put(AnalyticsField.SubSection0, siteSection)
            put(AnalyticsField.SubSection1, subsection1)
            put(AnalyticsField.PageType, siteSection)
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        // Unlike the other handlers, the event is sent under the bare site section "appstartup"
        // rather than the full page name.
        eventSender.sendEvent(siteSection, data)
    }
}
