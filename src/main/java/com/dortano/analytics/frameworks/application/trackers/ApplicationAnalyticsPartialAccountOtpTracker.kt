/*
 * Turns partial-account one-time-code events into analytics calls. handle picks a private method
 * by event subtype. Each method builds the same page name from the identifier provider, merges the
 * global context values from the context provider, adds page and section fields, and passes the
 * result to the action sender. A page load is sent as an event named by the page, while the two
 * button clicks and the verification error are sent as actions named "buttonClick" or "error". The
 * class keeps no state beyond its three injected collaborators.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.getSectionsFromPageName
import app.analytics.event.PartialAccountEvent

/**
 * Every tracking call asks the identifier provider and the global values provider again, so a
 * change in either shows up in the next call that is sent.
 */
internal class ApplicationAnalyticsPartialAccountOtpTracker(
    private val applicationFrameworkTrackers: ActionSender,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<PartialAccountEvent> {

    /**
     * Each branch covers one event subtype. Only the error branch passes the event on, because it
     * alone needs the event's code and message.
     */
    override suspend fun handle(event: PartialAccountEvent) {
        when (event) {
            is PartialAccountEvent.PartialAccountOtpPageLoad -> {
                trackPartialAccountOtpPageLoad()
            }

            is PartialAccountEvent.PartialAccountVerifyCodeCtaClick -> {
                trackPartialAccountVerifyCodeCtaClick()
            }
            is PartialAccountEvent.PartialAccountVerifyOtpError -> {
                trackVerifyOtpPartnerError(event)
            }
            is PartialAccountEvent.PartialAccountResendOtpCodeCtaClick -> {
                trackPartialAccountResendOtpCodeCtaClick()
            }
        }
    }

    /**
     * A page view goes through sendEvent with the page name, while the other three go through
     * sendAction. With identifier "app", the page name is "app:immersive:partner:verify-otc".
     */
    private suspend fun trackPartialAccountOtpPageLoad() {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:immersive:partner:verify-otc"
        applicationFrameworkTrackers.sendEvent(
            pageName = pageName,
            contextData = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                with(AnalyticsField.PageName) set pageName
                with(AnalyticsField.SiteSection) set "immersive"
                with(AnalyticsField.SubSection0) set "immersive"
                with(AnalyticsField.SubSection1) set "partner"
                with(AnalyticsField.SubSection2) set "verify-otc"
                with(AnalyticsField.PageType) set "partner"
            },
        )
    }

    private suspend fun trackPartialAccountVerifyCodeCtaClick() {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:immersive:partner:verify-otc"
        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            contextData = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                with(AnalyticsField.PageName) set pageName
                with(AnalyticsField.SiteSection) set "immersive"
                with(AnalyticsField.SubSection0) set "immersive"
                with(AnalyticsField.SubSection1) set "partner"
                with(AnalyticsField.SubSection2) set "verify-otc"
                with(AnalyticsField.PageType) set "partner"
                // Link details is a pipe-separated string with an empty fourth part. This one
                // names the verify-code button with the click action.
                with(AnalyticsField.LinkDetails) set "immersive|immersive||verify-code|click"
            },
        )
    }

    private suspend fun trackPartialAccountResendOtpCodeCtaClick() {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:immersive:partner:verify-otc"
        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            contextData = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                with(AnalyticsField.PageName) set pageName
                with(AnalyticsField.SiteSection) set "immersive"
                with(AnalyticsField.SubSection0) set "immersive"
                with(AnalyticsField.SubSection1) set "partner"
                with(AnalyticsField.SubSection2) set "verify-otc"
                with(AnalyticsField.PageType) set "partner"
                // The context matches the verify-code click except for link details, which name
                // the resend button.
                with(AnalyticsField.LinkDetails) set "immersive|partner||resend-code|click"
            },
        )
    }

    private suspend fun trackVerifyOtpPartnerError(event: PartialAccountEvent.PartialAccountVerifyOtpError) {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:immersive:partner:verify-otc"
        applicationFrameworkTrackers.sendAction(
            name = "error",
            contextData = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                with(AnalyticsField.PageName) set pageName
                // Unlike the click and page-load methods, the section fields here are not written
                // out. They are derived from the page name by getSectionsFromPageName, so they
                // follow any change to the page name.
                addData(getSectionsFromPageName(pageName = pageName))
                with(AnalyticsField.PageType) set PageType.Partner.value
                // The error code and message are joined with colons, so code 401 with message
                // "Expired" gives "error:401:Expired".
                with(AnalyticsField.Error) set "error:${event.errorCode}:${event.errorMessage}"
                with(AnalyticsField.LinkDetails) set "immersive|partner||verify-otc|${AnalyticsField.Error}"
            },
        )
    }
}
