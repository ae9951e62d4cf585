/*
 * Turns auth analytics events into calls on an ActionSender. handle sends each event to its own
 * private method. Each method builds a page name that starts with the identifier from
 * analyticsInfoProvider, and builds context data in the same order: global values first, then the
 * page name, the sections derived from that page name, page type "partner", and usually link
 * details. Page loads go out through sendEvent under their page name. The other three events go
 * out through sendAction under a fixed action name.
 */
package com.dortano.feature.auth.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.getSectionsFromPageName

/**
 * Maps account-finalization analytics events to application framework format.
 */
public class ApplicationAnalyticsBelriLioTracker(
    private val applicationFrameworkTrackers: ActionSender,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<AuthAnalyticsEvent> {
    /**
     * The when is returned as a value and has no else branch, so every new AuthAnalyticsEvent
     * subtype needs its own branch here before this compiles.
     */
    override suspend fun handle(event: AuthAnalyticsEvent) {
        return when (event) {
            AuthAnalyticsEvent.FinalizeAccountSuccess -> handleFinalizeAccountSuccess()
            is AuthAnalyticsEvent.FinalizeAccountError -> handleFinalizeAccountError(event)
            is AuthAnalyticsEvent.PageLoad -> handlePageLoad(event)
            is AuthAnalyticsEvent.FinalizeAccountCtaClicked ->
                handleFinalizeAccountCtaClicked(event)
        }
    }

    /**
     * Gives the last page-name segment for the error, page-load and click paths, so these three
     * report the same page for one account type. For example, true gives "finalize-email" and
     * false gives "finalize-mobile".
     */
    private fun finalizeActionName(isEmailPartialAccount: Boolean): String =
        if (isEmailPartialAccount) "finalize-email" else "finalize-mobile"

    private suspend fun handleFinalizeAccountSuccess() {
        // Success ignores the email/mobile flag and always uses the confirmation suffix. For
        // example, identifier "app" gives "app:immersive:partner:finalize:confirmation".
        val pageName = "${analyticsInfoProvider.getIdentifier()}:immersive:partner:finalize:confirmation"
        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, pageName)
                // Sections are derived from the same pageName string, so the section data always
                // matches the page name put just above it.
                addData(getSectionsFromPageName(pageName))
                put(AnalyticsField.PageType, "partner")
                put(AnalyticsField.LinkDetails, "immersive|partner||partner-activate-finalize-success|confirmation")
            }
        // A successful finalization is reported under the action name "loginSuccess".
        applicationFrameworkTrackers.sendAction(
            "loginSuccess",
            contextData,
        )
    }

    private suspend fun handleFinalizeAccountError(event: AuthAnalyticsEvent.FinalizeAccountError) {
        val partner = finalizeActionName(event.isEmailPartialAccount)
        val pageName = "${analyticsInfoProvider.getIdentifier()}:immersive:partner:$partner"
        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, pageName)
                addData(getSectionsFromPageName(pageName))
                put(AnalyticsField.PageType, "partner")
                put(AnalyticsField.LinkDetails, "immersive|partner||partner-activate-error|error")
                // Joins the error code and reason after an "error:" prefix. For example, code 42
                // with reason "timeout" gives "error:42:timeout".
                put(AnalyticsField.Error, "error:${event.errorCode}:${event.reason}")
            }
        applicationFrameworkTrackers.sendAction("error", contextData)
    }

    private suspend fun handlePageLoad(event: AuthAnalyticsEvent.PageLoad) {
        val partner = finalizeActionName(event.isEmailPartialAccount)
        val pageName = "${analyticsInfoProvider.getIdentifier()}:immersive:partner:$partner"
        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, pageName)
                addData(getSectionsFromPageName(pageName))
                put(AnalyticsField.PageType, "partner")
            }
        // Unlike the other handlers, a page load carries no LinkDetails and is sent with the page
        // name itself as its key.
        applicationFrameworkTrackers.sendEvent(pageName, contextData)
    }

    private suspend fun handleFinalizeAccountCtaClicked(event: AuthAnalyticsEvent.FinalizeAccountCtaClicked) {
        val partner = finalizeActionName(event.isEmailPartialAccount)
        val pageName = "${analyticsInfoProvider.getIdentifier()}:immersive:partner:$partner"
        val contextData =
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, pageName)
                addData(getSectionsFromPageName(pageName))
                put(AnalyticsField.PageType, "partner")
                put(AnalyticsField.LinkDetails, "immersive|partner||finalize-account|click")
            }
        // A call-to-action click is reported under "buttonClick" and uses the same page name as
        // the page load for that account type.
        applicationFrameworkTrackers.sendAction("buttonClick", contextData)
    }
}
