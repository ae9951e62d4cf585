/*
 * Turns forgot-password authentication events into analytics records and keeps no state between
 * calls. Each handler builds a context map that starts from the global values of the
 * ContextDataProvider. It then adds page name, site section, subsections, page type and, for
 * clicks and errors, link details, and hands the map to the ActionSender. The screen view goes
 * through sendEvent, while the cancel click, the reset request and the error go through
 * sendAction. Errors are filed under an immersive section rather than forgot-password.
 */
package com.dortano.analytics.frameworks.application.trackers

import app.analytics.event.AuthEvent
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import analytics2.ActionSender

internal class ForgotPasswordTrackerImpl(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : ApplicationEventTracker {

    override suspend fun trackForgotPasswordCancelClick(event: AuthEvent.ForgotPasswordScreenCancelClick) {
        // isPartialAccount picks the second subsection: true gives "mobile", false gives "email".
        // The same word ends the page name, so with identifier "app" and a partial account the
        // page name is "app:forgot-password:mobile".
        val option = if (event.isPartialAccount) "mobile" else "email"
        val pageName = "${analyticsInfoProvider.getIdentifier()}:forgot-password:$option"

        val trackingInfo = buildContextData {
            // Global values go in first, ahead of the fields specific to this screen.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "forgot-password")
            put(AnalyticsField.SubSection0, "forgot-password")
            put(AnalyticsField.SubSection1, option)
            // Pipe-separated link details with an empty third slot; only the fourth segment tells
            // cancel apart from continue.
            put(AnalyticsField.LinkDetails, "reset-password|reset-password||cancel|click")
            put(AnalyticsField.PageType, PageType.ResetPassword.value)
        }

        applicationFrameworkTrackers.sendAction(
            action = "forgot-password".sanitizeKey(),
            data = trackingInfo,
        )
    }

    override suspend fun trackForgotPasswordRequest(event: AuthEvent.ForgotPasswordRequest) {
        val option = if (event.isPartialAccount) "mobile" else "email"
        val pageName = "${analyticsInfoProvider.getIdentifier()}:forgot-password:$option"
        val trackingInfo = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.SiteSection, "forgot-password")
            put(AnalyticsField.SubSection0, "forgot-password")
            put(AnalyticsField.SubSection1, option)
            put(AnalyticsField.PageType, PageType.ResetPassword.value)
            put(AnalyticsField.LinkDetails, "reset-password|reset-password||continue|click")
            put(AnalyticsField.PageName, pageName)
        }
        applicationFrameworkTrackers.sendAction(
            action = "reset password requested".sanitizeKey(),
            data = trackingInfo,
        )
    }

    override suspend fun trackForgotPasswordScreen(event: AuthEvent.ForgotPasswordScreen) {
        val option = if (event.isPartialAccount) "mobile" else "email"
        val pageName = "${analyticsInfoProvider.getIdentifier()}:forgot-password:$option"
        val trackingInfo = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageType, PageType.ResetPassword.value)
            put(AnalyticsField.SiteSection, "forgot-password")
            put(AnalyticsField.SubSection0, "forgot-password")
            put(AnalyticsField.SubSection1, option)
            put(AnalyticsField.PageName, pageName)
        }

        // The screen view carries no LinkDetails and is sent as an event rather than an action.
        applicationFrameworkTrackers.sendEvent(
            name = "forgot-password".sanitizeKey(),
            data = trackingInfo,
        )
    }

    /**
     * isPartialAccount is not read here, so the page name and subsections are fixed.
     */
    override suspend fun trackForgotPasswordError(event: AuthEvent.ForgotPasswordError) {
        val trackingInfo = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${analyticsInfoProvider.getIdentifier()}:immersive:forgot-password",
            )
            put(AnalyticsField.LinkDetails, "immersive|immersive||forgot-password-error|error")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "forgot-password")
            put(AnalyticsField.PageType, "immersive")
            // The error code follows an "info|" prefix, so code 500 gives "info|500".
            put(AnalyticsField.Error, "info|${event.errorCode}")
        }

        // The action name is passed as a literal rather than through sanitizeKey as in the other
        // handlers.
        applicationFrameworkTrackers.sendAction(
            action = "error",
            data = trackingInfo,
        )
    }
}
