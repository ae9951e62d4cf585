/*
 * Reports login OTP screen events to analytics. `handle` passes each `OtpEvent` subtype to one
 * private method. Each method builds context data by copying in the global context values first,
 * then adding the page name, the sections, the page type and sometimes link details. It then sends
 * the result through `ActionSender`. Page load goes through `sendEvent` and also records a display
 * event on the user tracker, while the three button clicks and the verify error go through
 * `sendAction`. No state is kept between calls, so the identifier and the global values are
 * fetched again on every event.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.OtpEvent
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.getSectionsFromPageName
import com.dortano.analytics.usertracking.AnalyticsTracker

/**
 * Class used for tracking events on the login OTP screen.
 *
 * @property applicationAnalyticsGlobalValuesProvider ContextDataProvider that provides the global context values for Analytics
 * @property userTracking Tracker for user tracking events
 * @property analyticsInfoProvider Provides the identifier used as the page name prefix
 * @property applicationFrameworkTrackers Sends the tracked events and actions
 */
internal class ApplicationAnalyticsOtpTracker(
    private val applicationFrameworkTrackers: ActionSender,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
    private val userTracking: AnalyticsTracker,
) : TypedEventHandler<OtpEvent> {

    override suspend fun handle(event: OtpEvent) {
        // Each subtype maps to exactly one reporting method. Only the error branch needs the
        // event's own data.
        when (event) {
            is OtpEvent.EnterOtpPageLoad -> enterOtpPageLoad()
            is OtpEvent.ResendOtpCodeCtaClick -> resendOtpCodeCtaClick()
            is OtpEvent.SignInWithCodeCtaClick -> signInWithCodeClick()
            is OtpEvent.SignInWithPasswordCtaClick -> signInWithPasswordCtaClick()
            is OtpEvent.VerifyOtpError -> trackVerifyOtpError(event)
        }
    }

    private suspend fun enterOtpPageLoad() {

        // The identifier is joined to the suffix with no separator, so an identifier of "app"
        // gives "app:immersive:login:verify-otc".
        val pageNameAnalyticsValue = "${analyticsInfoProvider.getIdentifier()}$PAGE_NAME_OTP_ANALYTIC_VALUE"
        val contextData = buildContextData {
            // The global values are copied in before the fields for this screen are put.
            with(applicationAnalyticsGlobalValuesProvider.collectContextValues()) { addValues(this) }
            put(AnalyticsField.PageName, pageNameAnalyticsValue)
            put(AnalyticsField.SiteSection, PROMOTION_ANALYTIC_VALUE)
            put(AnalyticsField.SubSection0, IMMERSIVE_ANALYTIC_VALUE)
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "verify-otc")
            put(AnalyticsField.PageType, IMMERSIVE_ANALYTIC_VALUE)
        }
        // The page name also serves as the event name here, whereas the click reports use the
        // fixed action name "buttonClick".
        applicationFrameworkTrackers.sendEvent(pageNameAnalyticsValue, contextData)
        // This is a second, separate report to the user tracker. It carries only the `OtpForm`
        // flag and none of the context data built above.
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "display",
            attributes = mapOf(
                "OtpForm" to true,
            ),
        )
    }

    private suspend fun resendOtpCodeCtaClick() {
        val contextData = buildContextData {
            with(applicationAnalyticsGlobalValuesProvider.collectContextValues()) { addValues(this) }
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}$PAGE_NAME_OTP_ANALYTIC_VALUE")
            put(AnalyticsField.SiteSection, PROMOTION_ANALYTIC_VALUE)
            put(AnalyticsField.SubSection0, IMMERSIVE_ANALYTIC_VALUE)
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "verify-otc")
            put(AnalyticsField.PageType, IMMERSIVE_ANALYTIC_VALUE)
            // This produces "immersive|immersive||resend-code|click": five pipe-separated fields
            // with the third one empty.
            put(
                AnalyticsField.LinkDetails,
                "$IMMERSIVE_ANALYTIC_VALUE|$IMMERSIVE_ANALYTIC_VALUE||resend-code|$ACTION_ANALYTIC_VALUE",
            )
        }
        // All three buttons share the action name "buttonClick", so only the fourth `LinkDetails`
        // field tells them apart.
        applicationFrameworkTrackers.sendAction(ACTION_BUTTON_CLICK_ANALYTIC_VALUE, contextData)
    }

    /**
     * This matches the resend report except that the fourth `LinkDetails` field is
     * "sign-in-with-code".
     */
    private suspend fun signInWithCodeClick() {
        val contextData = buildContextData {
            with(applicationAnalyticsGlobalValuesProvider.collectContextValues()) { addValues(this) }
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}$PAGE_NAME_OTP_ANALYTIC_VALUE")
            put(AnalyticsField.SiteSection, PROMOTION_ANALYTIC_VALUE)
            put(AnalyticsField.SubSection0, IMMERSIVE_ANALYTIC_VALUE)
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "verify-otc")
            put(AnalyticsField.PageType, IMMERSIVE_ANALYTIC_VALUE)
            put(
                AnalyticsField.LinkDetails,
                "$IMMERSIVE_ANALYTIC_VALUE|$IMMERSIVE_ANALYTIC_VALUE||sign-in-with-code|${ACTION_ANALYTIC_VALUE}",
            )
        }
        applicationFrameworkTrackers.sendAction(ACTION_BUTTON_CLICK_ANALYTIC_VALUE, contextData)
    }

    /**
     * This matches the resend report except that the fourth `LinkDetails` field is
     * "sign-in-with-password".
     */
    private suspend fun signInWithPasswordCtaClick() {
        val contextData = buildContextData {
            with(applicationAnalyticsGlobalValuesProvider.collectContextValues()) { addValues(this) }
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}$PAGE_NAME_OTP_ANALYTIC_VALUE")
            put(AnalyticsField.SiteSection, PROMOTION_ANALYTIC_VALUE)
            put(AnalyticsField.SubSection0, IMMERSIVE_ANALYTIC_VALUE)
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "verify-otc")
            put(AnalyticsField.PageType, IMMERSIVE_ANALYTIC_VALUE)
            put(
                AnalyticsField.LinkDetails,
                "$IMMERSIVE_ANALYTIC_VALUE|$IMMERSIVE_ANALYTIC_VALUE||sign-in-with-password|${ACTION_ANALYTIC_VALUE}",
            )
        }
        applicationFrameworkTrackers.sendAction(ACTION_BUTTON_CLICK_ANALYTIC_VALUE, contextData)
    }

    private suspend fun trackVerifyOtpError(event: OtpEvent.VerifyOtpError) {
        // This uses the promotion suffix rather than the immersive one, so an identifier of "app"
        // gives "app:promotion:verify-otc".
        val pageNameAnalyticsValue = "${analyticsInfoProvider.getIdentifier()}$PAGE_NAME_VERIFY_OTP_ANALYTIC_VALUE"
        val contextData = buildContextData {
            with(applicationAnalyticsGlobalValuesProvider.collectContextValues()) { addValues(this) }
            put(AnalyticsField.PageName, pageNameAnalyticsValue)
            // Unlike the other methods, the section fields here come from
            // `getSectionsFromPageName` applied to the page name, not from fixed values.
            addData(getSectionsFromPageName(pageNameAnalyticsValue))
            put(AnalyticsField.PageType, PageType.Immersive.value)
            // The code and message are joined with colons, so errorCode 401 with message "Invalid"
            // gives "error:401:Invalid".
            put(AnalyticsField.Error, "$ERROR_ANALYTIC_VALUE:${event.errorCode}:${event.errorMessage}")
            put(
                AnalyticsField.LinkDetails,
                "$IMMERSIVE_ANALYTIC_VALUE|$IMMERSIVE_ANALYTIC_VALUE||verify-otc|${AnalyticsField.Error}",
            )
        }
        // The action name is "error" rather than "buttonClick", which separates failures from
        // button presses.
        applicationFrameworkTrackers.sendAction(ERROR_ANALYTIC_VALUE, contextData)
    }

    /**
     * Both page-name suffixes start with a colon because they are appended directly to the
     * identifier.
     */
    private companion object {
        private const val ACTION_BUTTON_CLICK_ANALYTIC_VALUE = "buttonClick"
        private const val ERROR_ANALYTIC_VALUE = "error"
        private const val PROMOTION_ANALYTIC_VALUE = "promotion"
        private const val PAGE_NAME_VERIFY_OTP_ANALYTIC_VALUE = ":promotion:verify-otc"
        private const val PAGE_NAME_OTP_ANALYTIC_VALUE = ":immersive:login:verify-otc"
        private const val IMMERSIVE_ANALYTIC_VALUE = "immersive"
        private const val ACTION_ANALYTIC_VALUE = "click"
    }
}
