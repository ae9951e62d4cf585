package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase

/**
 * Handles AuthEvent analytics: each private track method merges the global context values with
 * screen-specific fields and sends them through the action sender, as a page event or a click
 * action.
 */
@Instrumented
public class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val userTracking: AnalyticsTracker,
    private val partnerUseCase: GetPartnerIdUseCase,
    private val forgotPasswordTracker: ApplicationEventTracker,
    private val featureFlags: FeatureFlags
) : TypedEventHandler<AuthEvent> {

    /**
     * Computed once at construction, so the identifier is read a single time and later changes to
     * it are not reflected in these two names.
     */
    private val journeyName = "${analyticsInfoProvider.getIdentifier()}:${PageType.AppStartup.value}"
    private val appStartupEventName = "${analyticsInfoProvider.getIdentifier()}:appstartup"

    private suspend fun trackFooterClick(footer: String) {
        val data = buildContextData {
            // Global values are added first so that the screen-specific fields put afterwards take
            // their place where the keys overlap.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:immersive:sign-up-email")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up-email")
            put(AnalyticsField.PageType, "immersive")
            // LinkDetails is pipe-separated with an empty fourth slot; for footer "terms" this
            // gives "immersive|immersive||terms|click".
            put(AnalyticsField.LinkDetails, "immersive|immersive||$footer|click")
        }
        applicationFrameworkTrackers.sendAction("buttonClick", data)
    }

    private suspend fun trackInputNewPasswordScreenLoaded() {
        val eventName = "${analyticsInfoProvider.getIdentifier()}:reset-password"
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, eventName)
            put(AnalyticsField.SiteSection, "reset-password")
            put(AnalyticsField.SubSection0, "reset-password")
            put(AnalyticsField.PageType, "reset-password")
        }
        // Sent as an event named after the page, unlike the click methods, which send an action
        // whose name is fixed.
        applicationFrameworkTrackers.sendEvent(eventName, data)
    }

    private suspend fun trackInputNewPasswordScreenUpdateClicked() {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:reset-password")
            put(AnalyticsField.SiteSection, "reset-password")
            put(AnalyticsField.SubSection0, "reset-password")
            put(AnalyticsField.PageType, "reset-password")
            put(AnalyticsField.LinkDetails, "reset-password|reset-password||update-password|click")
        }
        applicationFrameworkTrackers.sendAction("buttonClick", data)
    }

    private suspend fun trackMarketingAffiliatesClick() {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // The page name carries a third segment that SubSection1 does not, so the two are not
            // built from the same value.
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:immersive:create-account:email-password-modal")
            put(AnalyticsField.LinkDetails, "immersive|immersive||marketing-affiliates|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "create-account")
            put(AnalyticsField.PageType, "immersive")
        }
        // Uses the action name "Click" rather than "buttonClick", so it is reported under a
        // different action than the other clicks.
        applicationFrameworkTrackers.sendAction("Click", data)
    }
}
