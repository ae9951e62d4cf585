/*
 * Records the outcome of a partner sign-in as an analytics action. handle sends success and error
 * events to separate handlers. Each handler builds context data from the global values, a shared
 * confirmation page name and fixed my-account and link-account fields. It adds an account status
 * from buildLinkDetails and sends the result through ActionSender as "loginComplete" or "error".
 * The error path also records the error message, and its link details end in "|error".
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.PartnerSignInEvent
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

public class ApplicationAnalyticsPartnerSignInTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<PartnerSignInEvent> {

    // Formats the account status as "<status>|<partner>||||".
    private fun buildLinkDetails(linkedStatus: String, partner: String) = "$linkedStatus|$partner||||"

    /**
     * Example: identifier "abc" gives "abc:immersive:login:confirmation". Success and error events
     * report the same page name.
     */
    private fun buildConfirmationPageName() = "${analyticsInfoProvider.getIdentifier()}:immersive:login:confirmation"

    /**
     * This when is an expression with no else, so it must cover every PartnerSignInEvent subtype,
     * and a new subtype won't compile until it is handled here.
     */
    override suspend fun handle(event: PartnerSignInEvent) = when (event) {
        is PartnerSignInEvent.PartnerSignInSuccessEvent -> handleStoreSignInSuccessEvent(event)
        is PartnerSignInEvent.PartnerSignInErrorEvent -> handleStoreSignInErrorEvent(event)
    }

    private suspend fun handleStoreSignInErrorEvent(
        event: PartnerSignInEvent.PartnerSignInErrorEvent,
    ) {
        // This gives "link-account|login||link-account|error". The success path at 116 uses the
        // same string without the trailing "|error".
        val linkDetails = "$LINK_ACCOUNT|$LOGIN||$LINK_ACCOUNT|error"
        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, buildConfirmationPageName())
                put(AnalyticsField.LinkName, "error")
                put(AnalyticsField.LinkDetails, linkDetails)
                put(AnalyticsField.SiteSection, MY_ACCOUNT)
                put(AnalyticsField.SubSection0, LINK_ACCOUNT)
                put(AnalyticsField.PageType, MY_ACCOUNT)
                // The partner name is lowercased, so partner "XYZ" gives "unlinked|xyz||||".
                put(AnalyticsField.AccountStatus, buildLinkDetails("unlinked", event.partner.lowercase()))
                // A null error message is sent as an empty string rather than being left out.
                put(AnalyticsField.Error, event.errorMessage ?: "")
            }

        applicationFrameworkTrackers.sendAction("error", contextData)
    }

    private suspend fun handleStoreSignInSuccessEvent(event: PartnerSignInEvent.PartnerSignInSuccessEvent) {
        val linkDetails = "$LINK_ACCOUNT|$LOGIN||$LINK_ACCOUNT"

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, buildConfirmationPageName())
            put(AnalyticsField.LinkName, "loginComplete")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, MY_ACCOUNT)
            put(AnalyticsField.SubSection0, LINK_ACCOUNT)
            put(AnalyticsField.PageType, MY_ACCOUNT)
            // Uses the same format as the error path, for example "linked|xyz||||".
            put(AnalyticsField.AccountStatus, buildLinkDetails("linked", event.partner.lowercase()))
        }
        // The action name matches the LinkName value put above.
        applicationFrameworkTrackers.sendAction("loginComplete", contextData)
    }

    private companion object {
        private const val LINK_ACCOUNT = "link-account"
        private const val LOGIN = "login"
        private const val MY_ACCOUNT = "my-account"
    }
}
