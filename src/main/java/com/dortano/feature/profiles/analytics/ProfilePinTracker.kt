/*
 * Turns profile PIN events into analytics actions. handle dispatches on the variant. The four
 * PIN-change variants go through handleProfilePinEvent with action "buttonClick" and link detail
 * "click", and the error variant goes through handleProfilePinErrorEvent with "error". Both
 * builders start from the global context values, add a page name and the same fixed profile
 * section fields, then send the result through ActionSender. Nothing is cached between calls, so
 * every event builds its data fresh.
 */
package com.dortano.feature.profiles.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

internal class ProfilePinTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ProfilePinEvent> {

    override suspend fun handle(event: ProfilePinEvent) {
        // The branches cover all five variants, and each one forwards only the wrapped action's
        // fields.
        when (event) {
            is ProfilePinEvent.ChangePin -> handleChangePinEvent(event)
            is ProfilePinEvent.CreatePin -> handleCreatePinEvent(event)
            is ProfilePinEvent.ErrorHandler -> handleErrorEvent(event)
            is ProfilePinEvent.RemovePin -> handleRemovePinEvent(event)
            is ProfilePinEvent.ResetPin -> handleResetPinEvent(event)
        }
    }

    private suspend fun handleChangePinEvent(event: ProfilePinEvent.ChangePin) {
        handleProfilePinEvent(
            eventValue = event.changeAction.value,
        )
    }

    private suspend fun handleCreatePinEvent(event: ProfilePinEvent.CreatePin) {
        handleProfilePinEvent(
            eventValue = event.createAction.value,
        )
    }

    /**
     * This is the only path that overrides the action and link detail, and it also passes the
     * error id and message on.
     */
    private suspend fun handleErrorEvent(event: ProfilePinEvent.ErrorHandler) {
        handleProfilePinErrorEvent(
            action = "error",
            eventValue = event.errorAction.value,
            linkDetailsValue = "error",
            errorId = event.errorAction.errorId,
            errorMessage = event.errorAction.errorMessage,
        )
    }

    private suspend fun handleRemovePinEvent(event: ProfilePinEvent.RemovePin) {
        handleProfilePinEvent(
            eventValue = event.removeAction.value,
        )
    }

    private suspend fun handleResetPinEvent(event: ProfilePinEvent.ResetPin) {
        handleProfilePinEvent(
            eventValue = event.resetAction.value,
        )
    }

    private suspend fun handleProfilePinErrorEvent(
        action: String,
        eventValue: String,
        linkDetailsValue: String,
        errorId: String?,
        errorMessage: String?,
    ) {
        // The global values are added first, so any of the same keys set below are written after
        // them.
        val analyticsData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // For example, an identifier of "abc" gives the page name "abc:profile:edit".
            put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier().plus(":profile:edit"))
            // The third segment is left empty, so an eventValue of "v" gives
            // "profile|profile||v|error".
            put(AnalyticsField.LinkDetails, "profile|profile||$eventValue|$linkDetailsValue")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.SubSection1, "edit")
            put(AnalyticsField.PageType, "profile")
            // The Error field is added only when both errorId and errorMessage are non-null. For
            // example, "42" and "timeout" give "error|42:timeout". If either is null, the field is
            // left out, but the action is still sent.
            if (errorId != null) {
                errorMessage?.let {
                    put(AnalyticsField.Error, "error|$errorId:$errorMessage")
                }
            }
        }
        applicationFrameworkTrackers.sendAction(action, analyticsData)
    }

    /**
     * Builds the same fields as the error builder, without the Error field, so a change to the
     * page fields must be made in both builders.
     */
    private suspend fun handleProfilePinEvent(
        action: String = "buttonClick",
        eventValue: String,
        linkDetailsValue: String = "click",
    ) {
        val analyticsData = buildContextData {
            putAll(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier().plus(":profile:edit"))
            put(AnalyticsField.LinkDetails, "profile|profile||$eventValue|$linkDetailsValue")
            put(AnalyticsField.SiteSection, "profile")
            put(AnalyticsField.SubSection0, "profile")
            put(AnalyticsField.SubSection1, "edit")
            put(AnalyticsField.PageType, "profile")
        }
        // The action is "buttonClick" here, because no caller overrides the default.
        applicationFrameworkTrackers.sendAction(action, analyticsData)
    }
}
