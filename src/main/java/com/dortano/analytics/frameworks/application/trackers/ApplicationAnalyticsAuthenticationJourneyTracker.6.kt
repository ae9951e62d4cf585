package com.dortano.analytics.frameworks.application.trackers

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
import analytics2.ActionSender
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase

// Tracks analytics for the authentication journey, such as auto-login, the captcha screen,
// and the continue clicks after a password reset or sign-up.
@Instrumented
internal class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val userTracker: AnalyticsTracker,
    private val billingUseCase: GetPartnerIdUseCase,
    private val journeyState: ApplicationEventTracker,
    private val featureFlags: FeatureFlags,
    private val journeyName: String,
    private val appStartupEventName: String
) : TypedEventHandler<AuthEvent> {

    override suspend fun onEvent(event: AuthEvent) {
        when (event) {
            is AuthEvent.OnAutoLoginSuccess -> {
                trackAutoLogin()
            }

            is AuthEvent.OnCaptchaSubmitted -> {
                trackCaptchaScreen()
            }

            is AuthEvent.OnContinueAfterPasswordResetClicked -> {
                trackContinueAfterPasswordResetClick()
            }

            is AuthEvent.OnContinueAfterSignUpClicked -> {
                trackContinueAfterSignUpClick()
            }
        }
    }

    private suspend fun trackAutoLogin() {
        // The page name is the provider's identifier plus a fixed suffix; an identifier "id" gives
        // "id:appstartup:launch". The sub-section and site-section values below repeat these
        // suffix parts, so change them together.
        val pageName = "${pageNameProvider.getIdentifier()}:appstartup:launch"
        // Five pipe-separated parts with the third left empty, the same shape as the other link
        // details in this class.
        val linkDetails = "login|app-launch||auto-login|click"
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            this[AnalyticsField.PageName] = pageName
            this[AnalyticsField.LinkDetails] = linkDetails
            this[AnalyticsField.PageType] = PageType.AppStartup.value
            this[AnalyticsField.SubSection0] = "appstartup"
            this[AnalyticsField.SubSection1] = "launch"
            this[AnalyticsField.SiteSection] = "appstartup"
        }
        eventSender.sendAction(name = "autoLoginSuccess", contextData = contextData)
    }

    private suspend fun trackCaptchaScreen() {
        // Unlike the other handlers, this page name and the site section come from constructor
        // values rather than from the identifier provider.
        val pageName = appStartupEventName
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            this[AnalyticsField.SiteSection] = journeyName
            this[AnalyticsField.PageType] = PageType.AppStartup.value
            this[AnalyticsField.PageName] = pageName
        }
        eventSender.sendAction(name = "captchaSubmitted", contextData = contextData)
    }

    private suspend fun trackContinueAfterPasswordResetClick() {
        // The page name suffix matches the site section and sub-sections set below, so keep them
        // in step.
        val pageName = "${pageNameProvider.getIdentifier()}:reset-password:recovery-code"
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            this[AnalyticsField.PageName] = pageName
            this[AnalyticsField.SiteSection] = "reset-password"
            this[AnalyticsField.SubSection0] = "reset-password"
            this[AnalyticsField.SubSection1] = "recovery-code"
            this[AnalyticsField.PageType] = "reset-password"
            this[AnalyticsField.LinkDetails] = "reset-password|reset-password||continue|click"
        }
        // This shares the action name "buttonClick" with the sign-up continue click. The two are
        // told apart only by the page name and link details.
        eventSender.sendAction(name = "buttonClick", contextData = contextData)
    }

    private suspend fun trackContinueAfterSignUpClick() {
        // With an identifier "id" this gives "id:immersive:sign-up:recovery-code". It is the only
        // handler here that also sets a third sub-section.
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:sign-up:recovery-code"
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            this[AnalyticsField.PageName] = pageName
            this[AnalyticsField.SiteSection] = "immersive"
            this[AnalyticsField.SubSection0] = "immersive"
            this[AnalyticsField.SubSection1] = "sign-up"
            this[AnalyticsField.SubSection2] = "recovery-code"
            this[AnalyticsField.PageType] = "immersive"
            this[AnalyticsField.LinkDetails] = "immersive|immersive||continue-to-payment|click"
        }
        // This uses the same "buttonClick" action name as the password reset continue click, so
        // the context data is what tells the two apart.
        eventSender.sendAction(name = "buttonClick", contextData = contextData)
    }

}
