/*
 * Turns VeldeTro OTP screen events into analytics calls. A page load goes out through sendEvent,
 * while the three button clicks and the verification error go out through sendAction. Every
 * tracker builds the same page name from the identifier provider's value plus "verify-otc". It
 * then adds the global context values before its own fields. The trackers differ mainly in the
 * action name and in the LinkDetails string.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.VeldeTroEvent
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.getSectionsFromPageName

/**
 * Holds no state of its own; each call reads the identifier and the global context values fresh
 * from the injected providers.
 */
class ApplicationAnalyticsVeldeTroOtpTracker(
    private val applicationFrameworkTrackers: ActionSender,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<VeldeTroEvent> {

    override suspend fun handle(event: VeldeTroEvent) {
        // Each event subtype maps to one tracker, and only the error event passes its own data
        // along.
        when (event) {
            is VeldeTroEvent.VeldeTroOtpPageLoad -> trackVeldeTroOtpPageLoad()
            is VeldeTroEvent.VeldeTroVerifyCodeCtaClick -> trackVeldeTroVerifyCodeCtaClick()
            is VeldeTroEvent.VeldeTroResendOtpCodeCtaClick -> trackVeldeTroResendOtpCodeCtaClick()
            is VeldeTroEvent.VeldeTroVerifyOtpError -> trackVerifyOtpError(event)
            is VeldeTroEvent.VeldeTroSignUpCtaClick -> trackVeldeTroSignUpCtaClick()
        }
    }

    private suspend fun trackVeldeTroOtpPageLoad() {
        // If getIdentifier returns "app", prefix becomes "app:verify-otc". It serves as both the
        // event name and the PageName field.
        val prefix = "${analyticsInfoProvider.getIdentifier()}:$VERIFY_OTC"
        applicationFrameworkTrackers.sendEvent(
            name = prefix,
            contextData = buildContextData {
                // Shared global values go in first, so the screen-specific fields below are added
                // after them.
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, prefix)
                put(AnalyticsField.SiteSection, VERIFY_OTC)
                put(AnalyticsField.SubSection0, VERIFY_OTC)
                put(AnalyticsField.PageType, VERIFY_ACCOUNT)
            },
        )
    }

    @Suppress("SpellCheckingInspection")
    private suspend fun trackVeldeTroSignUpCtaClick() {
        val prefix = "${analyticsInfoProvider.getIdentifier()}:$VERIFY_OTC"
        // All three clicks are sent under the same action name "buttonClick", so LinkDetails is
        // the only field telling them apart.
        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            contextData = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, prefix)
                put(AnalyticsField.SiteSection, VERIFY_OTC)
                put(AnalyticsField.SubSection0, VERIFY_OTC)
                put(AnalyticsField.PageType, VERIFY_ACCOUNT)
                // LinkDetails is pipe-separated. The empty segment between "verify-account" and
                // the button label is part of the format the other click trackers also follow.
                put(AnalyticsField.LinkDetails, "verify-otc|verify-account||create-account|click")
            },
        )
    }

    @Suppress("SpellCheckingInspection")
    private suspend fun trackVeldeTroVerifyCodeCtaClick() {
        val prefix = "${analyticsInfoProvider.getIdentifier()}:$VERIFY_OTC"
        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            contextData = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, prefix)
                put(AnalyticsField.SiteSection, VERIFY_OTC)
                put(AnalyticsField.SubSection0, VERIFY_OTC)
                put(AnalyticsField.PageType, VERIFY_ACCOUNT)
                // The Continue button is labelled "continue" here, not "verify-code".
                put(AnalyticsField.LinkDetails, "verify-otc|verify-account||continue|click")
            },
        )
    }

    @Suppress("SpellCheckingInspection")
    private suspend fun trackVeldeTroResendOtpCodeCtaClick() {
        val prefix = "${analyticsInfoProvider.getIdentifier()}:$VERIFY_OTC"
        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            contextData = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, prefix)
                put(AnalyticsField.SiteSection, VERIFY_OTC)
                put(AnalyticsField.SubSection0, VERIFY_OTC)
                put(AnalyticsField.PageType, VERIFY_ACCOUNT)
                // The label "resend-code" marks the resend click.
                put(AnalyticsField.LinkDetails, "verify-otc|verify-account||resend-code|click")
            },
        )
    }

    @Suppress("SpellCheckingInspection")
    private suspend fun trackVerifyOtpError(event: VeldeTroEvent.VeldeTroVerifyOtpError) {
        val prefix = "${analyticsInfoProvider.getIdentifier()}:$VERIFY_OTC"
        applicationFrameworkTrackers.sendAction(
            name = "error",
            contextData = buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(AnalyticsField.PageName, prefix)
                // Here SiteSection and SubSection0 are not put as fixed values. Instead, the
                // section fields come from getSectionsFromPageName applied to the page name.
                addData(getSectionsFromPageName(prefix))
                put(AnalyticsField.PageType, VERIFY_ACCOUNT)
                // An event with errorCode 401 and errorMessage "Invalid" yields
                // "error:401:Invalid". Both parts are inserted as they are, with no escaping of
                // colons.
                put(
                    key = AnalyticsField.Error,
                    value = "error:${event.errorCode}:${event.errorMessage}",
                )
                put(
                    key = AnalyticsField.LinkDetails,
                    value = "verify-otc|verify-account||verify-otc|${AnalyticsField.Error}",
                )
            },
        )
    }

    /**
     * Both constants feed the page name, the section fields and PageType of every tracker above.
     */
    private companion object {
        private const val VERIFY_OTC = "verify-otc"
        private const val VERIFY_ACCOUNT = "verify-account"
    }
}
