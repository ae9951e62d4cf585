/*
 * Turns hba auto login events into analytics actions: handle sends each event subtype to one of
 * two builders, which assemble the same app-startup page context plus the global context values
 * and pass it to the action sender. All success-type events, the TTL ones included, share one
 * builder and go out under the same action name, differing only in the action segment of the link
 * details. Failures are sent under the "error" action with a warning-formatted error field.
 */
package com.galratec.feature.hba.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import analytics2.ActionSender

/** Tracks hba auto login successes and errors. */
public class HbaAutoLoginAnalyticsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<HbaAutoLoginAnalyticsEvent> {

    override suspend fun handle(event: HbaAutoLoginAnalyticsEvent) {
        // The when covers every subtype of the sealed class, so adding a new event subtype
        // requires a branch here.
        when (event) {
            HbaAutoLoginAnalyticsEvent.HbaAutoLoginSuccess -> trackHbaLogin("hba-login")
            is HbaAutoLoginAnalyticsEvent.HbaAutoLoginUnSuccessful -> trackHbaLoginError(event)
            // Both TTL variants are reported as login successes, told apart only by on-network
            // versus off-network in the link details.
            HbaAutoLoginAnalyticsEvent.HbaTtlLoginInsideHbaNetwork -> trackHbaLogin("hba-auto-login-on-network")
            HbaAutoLoginAnalyticsEvent.HbaTtlLoginOutsideHbaNetwork -> trackHbaLogin("hba-auto-login-off-network")
        }
    }

    private suspend fun trackHbaLogin(action: String) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:appstartup:launch")
            put(AnalyticsField.SiteSection, "appstartup")
            put(AnalyticsField.SubSection0, "appstartup")
            put(AnalyticsField.SubSection1, "launch")
            put(AnalyticsField.PageType, "appstartup")
            // Example: the action hba-login yields hba|app-launch||hba-login|confirmation, with
            // the empty segment between the double pipes kept.
            put(AnalyticsField.LinkDetails, "hba|app-launch||$action|confirmation")
        }
        applicationFrameworkTrackers.sendAction(
            action = "hbaLoginSuccess",
            data = data,
        )
    }

    private suspend fun trackHbaLoginError(event: HbaAutoLoginAnalyticsEvent.HbaAutoLoginUnSuccessful) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:appstartup:launch")
            put(AnalyticsField.SiteSection, "appstartup")
            put(AnalyticsField.SubSection0, "appstartup")
            put(AnalyticsField.SubSection1, "launch")
            put(AnalyticsField.PageType, "appstartup")
            put(AnalyticsField.LinkDetails, "hba|app-launch||hba-login-error|error")
            // A null code or message falls back to a placeholder, so a null code with the message
            // timeout gives warning|unknown-code:timeout.
            val errorCode = event.errorCode ?: "unknown-code"
            val errorMessage = event.errorMessage ?: "unknown-message"
            put(
                field = AnalyticsField.Error,
                value = "warning|$errorCode:$errorMessage",
            )
        }
        applicationFrameworkTrackers.sendAction(
            action = "error",
            data = data,
        )
    }
}
