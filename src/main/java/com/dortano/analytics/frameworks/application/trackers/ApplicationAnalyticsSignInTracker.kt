/*
 * Turns sign-in analytics events into tracking calls: handle routes each event type to one private
 * method, and that method builds a page name from the provider's identifier plus a fixed suffix.
 * Each method fills a context-data map the same way: the global context values first, then the
 * page name, the sections derived from that page name, the immersive page type and, for some, link
 * details or an error. It then sends the map through the ActionSender, as an action or as a
 * "login" event. Commerce sign-in clicks also record a separate event through AnalyticsTracker.
 * The class keeps no state of its own beyond the injected collaborators.
 */
package com.dortano.analytics.frameworks.application.trackers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.getSectionsFromPageName
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import analytics2.ActionSender
import event.AnalyticsEvent

/**
 * Every tracking method suspends, so handle must be called from a coroutine.
 */
@Instrumented
internal class ApplicationAnalyticsSignInTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val userTracking: AnalyticsTracker,
    private val partnerUseCase: GetPartnerIdUseCase,
) : TypedEventHandler<AnalyticsEvent> {

    override suspend fun handle(event: AnalyticsEvent) {
        // Only the screen events use sendEvent; every other branch sends an action. An event type
        // with no branch here sends nothing.
        when (event) {
            is AnalyticsEvent.EmailSignInScreen -> trackEmailSignInScreen()
            is AnalyticsEvent.MobileNumberSignInScreen -> trackMobileNumberSignInScreen()
            is AnalyticsEvent.SignInSuccess -> trackSignInSuccess()
            is AnalyticsEvent.SignInError -> trackSignInError(event)
            is AnalyticsEvent.SignInClick -> trackSignInClick(event)
            is AnalyticsEvent.SignInWithoutPasswordClick -> trackSignInWithoutPasswordClick(event)
            is AnalyticsEvent.ForgotPasswordClick -> trackForgotPasswordClick(event)
            is AnalyticsEvent.CountryCodeSelected -> trackCountryCodeSelected()
            is AnalyticsEvent.GenerateOtpError -> trackGenerateOtpError(event)
        }
    }

    private suspend fun trackCountryCodeSelected() {
        // With an identifier of "app", the page name is "app:immersive:login-mobile". This is the
        // same page as the mobile sign-in screen, so the click is attributed to that screen.
        val pageName =
            "${analyticsInfoProvider.getIdentifier()}:immersive:login-mobile"
        val linkDetails =
            "immersive|immersive||country-code-selection|click"
        // The global values are added before the page-specific fields. Each builder below keeps
        // this order.
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            // The sections are derived from the same pageName string that was put above, so the
            // page name and its sections stay consistent.
            addData(pageName.getSectionsFromPageName())
            put(AnalyticsField.PageType, PageType.Immersive.value)
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        applicationFrameworkTrackers.sendAction("buttonClick", data)
    }

    private suspend fun trackEmailSignInScreen() {
        val pageName =
            "${analyticsInfoProvider.getIdentifier()}:immersive:login-email"
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            addData(pageName.getSectionsFromPageName())
            put(AnalyticsField.PageType, PageType.Immersive.value)
        }
        // Both screen views share the event name "login". They differ only in the page-name
        // suffix.
        applicationFrameworkTrackers.sendEvent("login", data)
    }

    private suspend fun trackForgotPasswordClick(event: AnalyticsEvent.ForgotPasswordClick) {
        // Any sign-in that isn't email is reported as "login-mobile", so a new sign-in method
        // would be counted as mobile.
        val loginType = if (event.isEmailSignIn()) "login-email" else "login-mobile"
        val pageName = analyticsInfoProvider.getIdentifier() +
            ":immersive:${loginType}"
        val linkDetails = "immersive|immersive||forgot-password|click"
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            addData(pageName.getSectionsFromPageName())
            put(AnalyticsField.PageType, PageType.Immersive.value)
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        // Unlike the other clicks, this is sent as "Link Click" rather than "buttonClick".
        applicationFrameworkTrackers.sendAction("Link Click", data)
    }

    @Suppress("MagicNumber")
    private suspend fun trackGenerateOtpError(event: AnalyticsEvent.GenerateOtpError) {
        // This page name uses the "promotion" section, while the page type below is still
        // Immersive.
        val pageName =
            "${analyticsInfoProvider.getIdentifier()}:promotion:generate-otc"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            addData(pageName.getSectionsFromPageName())
            put(AnalyticsField.PageType, PageType.Immersive.value)
            // The error is built from the event's source and reason. For example, source "otp" and
            // reason "timeout" give "error:otp:timeout".
            put(
                AnalyticsField.Error,
                "error:${event.source}:${event.reason}",
            )
            put(
                AnalyticsField.LinkDetails,
                "immersive|immersive||generate-otc|${AnalyticsField.Error}",
            )
        }
        applicationFrameworkTrackers.sendAction("error", data)
    }

    private suspend fun trackMobileNumberSignInScreen() {
        val pageName =
            "${analyticsInfoProvider.getIdentifier()}:immersive:login-mobile"
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            addData(pageName.getSectionsFromPageName())
            put(AnalyticsField.PageType, PageType.Immersive.value)
        }
        applicationFrameworkTrackers.sendEvent("login", data)
    }

    private suspend fun trackSignInClick(event: AnalyticsEvent.SignInClick) {
        // This picks the same email/mobile page name as trackForgotPasswordClick. The rule is
        // duplicated, so changing one method without the other splits their attribution.
        val loginType = if (event.isEmailSignIn()) "login-email" else "login-mobile"
        val pageName = analyticsInfoProvider.getIdentifier() +
            ":immersive:${loginType}"

        // The commerce record goes out before the analytics action, through a separate tracker. It
        // carries the partner id read from partnerUseCase at the moment of the click.
        if (event.isCommerceSignIn()) {
            userTracking.recordEvent(
                "MobileTracking",
                "SignIn",
                mapOf(
                    "partnerName" to partnerUseCase(),
                    "commerceDeeplink" to true,
                ),
            )
        }
        val linkDetails = "immersive|immersive||sign-in|click"
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            addData(pageName.getSectionsFromPageName())
            put(AnalyticsField.PageType, PageType.Immersive.value)
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        applicationFrameworkTrackers.sendAction("buttonClick", data)
    }

    private suspend fun trackSignInError(event: AnalyticsEvent.SignInError) {
        val loginType = if (event.isEmailSignIn()) "login-email" else "login-mobile"

        val pageName =
            analyticsInfoProvider.getIdentifier() +
                ":immersive:${loginType}"

        val linkDetails = "immersive|immersive||login-error|error"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            addData(pageName.getSectionsFromPageName())
            put(AnalyticsField.PageType, PageType.Immersive.value)
            put(AnalyticsField.LinkDetails, linkDetails)
            // The sign-in error is prefixed "info|" with a pipe. This differs from the "error:"
            // prefix used for OTP errors, so reports that parse the Error field see two formats.
            put(AnalyticsField.Error, "info|${event.source}:${event.reason}")
        }
        applicationFrameworkTrackers.sendAction("error", data)
    }

    private suspend fun trackSignInSuccess() {
        // Success has no email/mobile split. Both sign-in kinds report the shared
        // "login:confirmation" page.
        val pageName =
            analyticsInfoProvider.getIdentifier() +
                ":immersive:login:confirmation"

        val linkDetails = "immersive|immersive||login-success|confirmation"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            addData(pageName.getSectionsFromPageName())
            put(AnalyticsField.PageType, PageType.Immersive.value)
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        // The action name "loginSuccess" is distinct from the "login" event sent for screen views.
        applicationFrameworkTrackers.sendAction("loginSuccess", data)
    }

    private suspend fun trackSignInWithoutPasswordClick(
        event: AnalyticsEvent.SignInWithoutPasswordClick,
    ) {
        // This is the same commerce record as in trackSignInClick. Both paths report under
        // "SignIn" with commerceDeeplink set to true.
        if (event.isCommerceSignIn()) {
            userTracking.recordEvent(
                "MobileTracking",
                "SignIn",
                mapOf(
                    "partnerName" to partnerUseCase(),
                    "commerceDeeplink" to true,
                ),
            )
        }
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // This method always uses the email page, with no isEmailSignIn check.
            put(
                AnalyticsField.PageName,
                analyticsInfoProvider.getIdentifier() + ":immersive:login-email",
            )
            // getIdentifier is called a second time to rebuild the same page-name string for the
            // sections. The two calls must return the same value for the page name and sections to
            // match.
            addData(
                "${analyticsInfoProvider.getIdentifier()}:immersive:login-email".getSectionsFromPageName(),
            )
            put(AnalyticsField.PageType, PageType.Immersive.value)
            put(
                AnalyticsField.LinkDetails,
                "immersive|immersive||sign-in-without-password|click",
            )
        }
        // The send is the last step, so the commerce record, if any, has already been issued.
        applicationFrameworkTrackers.sendAction("buttonClick", data)
    }
}
