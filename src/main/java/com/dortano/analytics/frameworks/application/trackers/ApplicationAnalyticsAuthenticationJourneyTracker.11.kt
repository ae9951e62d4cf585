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
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase

/**
 * journeyState and featureFlags are never read in the methods shown; each track method rebuilds
 * its full context on every call and keeps no state between events.
 */
class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val userTracker: AnalyticsTracker,
    private val billingUseCase: GetPartnerIdUseCase,
    private val journeyState: ApplicationEventTracker,
    private val featureFlags: FeatureFlags
) : TypedEventHandler<AuthEvent> {

    private suspend fun trackFlexFormSignUpClick(event: AuthEvent.FlexFormSignUpClick) {
        // The partner event goes out before the internal buttonClick action and only for commerce
        // deep links; a failure in billingUseCase() stops the internal action from being sent.
        if (event.comingFromCommerceDeeplink) {
            // MARK: - Partner tracking
            userTracker.recordEvent(
                "MobileTracking", "SignUp",
                mapOf(
                    "partnerName" to billingUseCase(),
                    "commerceDeeplink" to true
                )
            )
        }

        // MARK: - Internal tracking
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:sign-up:password"

        val data = buildContextData {
            // Shared context values go in first, so the page-specific fields put after them take
            // precedence for any field they share.
            addValues(contextDataProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                pageName
            )
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
            // LinkDetails is five pipe-separated slots with the third left empty; keep the empty
            // slot so positions stay aligned with the other events here.
            put(AnalyticsField.LinkDetails, "immersive|immersive||create-account|click")
        }

        eventSender.sendAction(
            actionName = "buttonClick",
            data = data
        )
    }

    /**
     * Uses the same page name and sections as the sign-up click, so the error is reported against
     * the password step it came from.
     */
    private suspend fun trackFlexFormSignUpError(event: AuthEvent.FlexFormSignUpError) {
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${pageNameProvider.getIdentifier()}:immersive:sign-up:password"
            )
            put(
                AnalyticsField.LinkDetails,
                "immersive|immersive||sign-up-error|error"
            )
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
            // The error code is prefixed with "info|"; a null errorCode is rendered as the text
            // "null" by string interpolation.
            put(AnalyticsField.Error, "info|${event.errorCode}")
        }

        eventSender.sendAction(
            actionName = "error",
            data
        )
    }

    /**
     * Unlike the other events, the back click reports the flex-form page type and sub-section, so
     * it is not grouped with the immersive sign-up pages.
     */
    private suspend fun trackFlexFormSignUpBack() {
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${pageNameProvider.getIdentifier()}:immersive:flex-form:create-account-password"
            )
            put(
                AnalyticsField.LinkDetails,
                "flex-form|flex-form||flex-form-create-account-password-back|click"
            )
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "flex-form")
            put(AnalyticsField.SubSection2, "create-account-password")
            put(AnalyticsField.PageType, "flex-form")
        }

        eventSender.sendAction(
            actionName = "backClick",
            data
        )
    }

    /**
     * The sign-in success event carries no event payload, only the login confirmation page
     * context.
     */
    private suspend fun trackFlexFormSignInSuccess() {
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${pageNameProvider.getIdentifier()}:immersive:login:confirmation"
            )
            put(
                AnalyticsField.LinkDetails,
                "immersive|immersive||login-success|confirmation"
            )
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "confirmation")
            put(AnalyticsField.PageType, "immersive")
        }

        eventSender.sendAction(
            actionName = "loginSuccess",
            data = data
        )
    }
}
