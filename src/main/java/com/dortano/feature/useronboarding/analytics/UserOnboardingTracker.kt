/*
 * Turns onboarding analytics events into tracking calls. handle routes each event by kind: page
 * loads go out through sendEvent and button clicks through sendAction. Both paths build the same
 * page name and section fields from the identifier provider, the fixed profile and onboarding
 * segments and the page value. These fields sit on top of the global context values, and no state
 * is kept between calls.
 */
package com.dortano.feature.useronboarding.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.AnalyticsField.SubSection2
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.UserOnboardingContent.UserOnboardingContentSave
import com.dortano.analytics.api.UserOnboardingContent.UserOnboardingContentSkip
import com.dortano.analytics.api.buildContextData

@Instrumented
internal class UserOnboardingTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<UserOnboardingEvent> {

    override suspend fun handle(event: UserOnboardingEvent) {
        // The when covers both subtypes of the sealed class, so a new event subtype needs its own
        // branch here.
        when (event) {
            is UserOnboardingEvent.PageLoad -> handlePageLoad(event)
            is UserOnboardingEvent.ButtonClick -> handleButtonClick(event)
        }
    }

    private suspend fun handlePageLoad(pageLoadEvent: UserOnboardingEvent.PageLoad) {
        // Example: with identifier "app" and the Content page, this gives
        // "app:profile:onboarding:title-selection". The same string is used as the event name and
        // stored under PageName.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$ONBOARDING" +
                ":${pageLoadEvent.pageName.value}"
        val contextData = buildContextData {
            // Global context values are added before the page-specific fields below.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, pageName)
            put(SiteSection, PROFILE)
            put(SubSection0, PROFILE)
            put(SubSection1, ONBOARDING)
            put(SubSection2, pageLoadEvent.pageName.value)
            put(PageType, ONBOARDING)
        }
        applicationFrameworkTrackers.sendEvent(pageName, contextData)
    }

    private suspend fun handleButtonClick(buttonClickEvent: UserOnboardingEvent.ButtonClick) {
        // Because this when is used as a value, it compiles only while Save and Skip cover every
        // UserOnboardingContent case.
        val actionName = when (buttonClickEvent.action) {
            UserOnboardingContentSave -> "continueClick"
            UserOnboardingContentSkip -> "skipClick"
        }

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(
                PageName,
                "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$ONBOARDING:${buttonClickEvent.pageName.value}"
            )
            put(SiteSection, PROFILE)
            put(SubSection0, PROFILE)
            put(SubSection1, ONBOARDING)
            put(SubSection2, buttonClickEvent.pageName.value)
            put(PageType, ONBOARDING)
            // Pipe-joined link details with an empty fourth slot, e.g.
            // "profile|onboarding||<action value>|click".
            put(LinkDetails, "$PROFILE|$ONBOARDING||${buttonClickEvent.action.value}|click")
        }

        // Clicks are sent as actions named continueClick or skipClick, while page loads use
        // sendEvent with the page name.
        applicationFrameworkTrackers.sendAction(
            action = actionName,
            data = contextData
        )
    }
}

private const val PROFILE = "profile"
private const val ONBOARDING = "onboarding"
