/*
 * Turns recovery-code events into analytics calls. handle sends each of the three event kinds to a
 * private method. That method builds context data from the global values, a page name that starts
 * with the identifier, fixed forgot-password section fields and the reset-password page type, then
 * sends it. Errors and the continue click go out as named actions, while the page load goes out as
 * an event named by its page name.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.RecoveryCodeEvent
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.getSectionsFromPageName

internal class ApplicationAnalyticsRecoveryCodeInputTracker(
    applicationFrameworkTrackers: ActionSender,
    applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<RecoveryCodeEvent> {
    /**
     * The constructor parameters are kept under shorter names; the three handlers share these and
     * hold no other state.
     */
    private val trackers = applicationFrameworkTrackers
    private val globalValuesProvider = applicationAnalyticsGlobalValuesProvider
    private val analyticsInfoProvider = analyticsInfoProvider

    override suspend fun handle(event: RecoveryCodeEvent) {
        when (event) {
            is RecoveryCodeEvent.RecoveryCodeError -> recoveryCodeError(event)
            is RecoveryCodeEvent.RecoveryCodeContinueCtaClick -> trackRecoveryCodeContinueCtaClick()
            is RecoveryCodeEvent.RecoveryCodeInputPageLoad -> trackRecoveryCodeInputPageLoad()
        }
    }

    private suspend fun recoveryCodeError(event: RecoveryCodeEvent.RecoveryCodeError) {
        // For an identifier of "app", pageName becomes "app:forgot-password:enter-recovery-code",
        // the same page name the other two handlers use.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:forgot-password:enter-recovery-code"
        val contextData = buildContextData {
            // Global values are added first, so the page-specific fields put after them sit on top
            // of the shared set.
            addValues(globalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            // Only this handler also adds sections derived from the page name; the click and
            // page-load handlers set section fields only explicitly.
            addData(getSectionsFromPageName(pageName))
            put(AnalyticsField.PageType, PageType.ResetPassword.value)
            put(AnalyticsField.SiteSection, "forgot-password")
            put(AnalyticsField.SubSection0, "forgot-password")
            put(AnalyticsField.SubSection1, "enter-recovery-code")
            val error = AnalyticsField.Error
            // For errorCode 401 and errorMessage "Invalid", this stores "error:401:Invalid".
            put(error, "error:${event.errorCode}:${event.errorMessage}")
            // The same error text ends the link details, after an empty segment between the second
            // and fourth pipes.
            put(
                AnalyticsField.LinkDetails,
                "reset-password|reset-password||recovery-code|error:${event.errorCode}:${event.errorMessage}",
            )
        }
        trackers.sendAction("error", contextData)
    }

    private suspend fun trackRecoveryCodeContinueCtaClick() {
        val contextData = buildContextData {
            addValues(globalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:forgot-password:enter-recovery-code")
            put(AnalyticsField.SiteSection, "forgot-password")
            put(AnalyticsField.SubSection0, "forgot-password")
            put(AnalyticsField.SubSection1, "enter-recovery-code")
            put(AnalyticsField.PageType, PageType.ResetPassword.value)
            put(
                AnalyticsField.LinkDetails,
                "reset-password|reset-password||continue|click",
            )
        }
        // Unlike the error path, no error fields or derived sections are added before this
        // "buttonClick" action.
        trackers.sendAction("buttonClick", contextData)
    }

    private suspend fun trackRecoveryCodeInputPageLoad() {
        val pageName = "${analyticsInfoProvider.getIdentifier()}:forgot-password:enter-recovery-code"
        val contextData = buildContextData {
            addValues(globalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "forgot-password")
            put(AnalyticsField.SubSection0, "forgot-password")
            put(AnalyticsField.SubSection1, "enter-recovery-code")
            put(AnalyticsField.PageType, PageType.ResetPassword.value)
        }
        // The page load uses sendEvent with the page name itself, not a fixed action name as
        // sendAction gets above.
        trackers.sendEvent(pageName, contextData)
    }
}
