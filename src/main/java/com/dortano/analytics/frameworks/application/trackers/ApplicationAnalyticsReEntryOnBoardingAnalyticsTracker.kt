/*
 * Reports the onboarding re-entry notification's lifecycle as analytics actions. Each of four
 * LifecycleEvent cases selects a page name, site section, sub-sections, link details and action
 * name. Those values are merged with the global context values and a fixed "onboarding" page type,
 * then sent through the action sender. Page names are prefixed with the identifier from the
 * IdentifierProvider, which is read once per handled event.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.LifecycleEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

@Instrumented
class ApplicationAnalyticsReEntryOnBoardingAnalyticsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) : TypedEventHandler<LifecycleEvent> {
    override suspend fun handle(event: LifecycleEvent) {
        // These vals have no initializer, so every when branch must assign all six. A new
        // LifecycleEvent case therefore needs a branch that sets each one, or the code will not
        // compile.
        val pageName: String
        val siteSection: String
        val subSection0: String
        val subSection1: String?
        val linkDetails: String
        val actionName: String
        when (event) {
            // The notification appearing is reported against the home page. This case has no
            // second sub-section.
            LifecycleEvent.NotificationAppeared -> {
                // For example, if getIdentifier returns "app", the page name is "app:home".
                pageName = "${analyticsInfoProvider.getIdentifier()}:home"
                siteSection = "home"
                subSection0 = "home"
                subSection1 = null
                linkDetails = "profile|onboarding||onboarding-re-entry|notification"
                actionName = "notification"
            }
            // Starting onboarding from the notification counts as the continue button click.
            LifecycleEvent.OnboardingStarted -> {
                pageName = "${analyticsInfoProvider.getIdentifier()}:onboarding-re-entry:notification"
                siteSection = "onboarding-re-entry"
                subSection0 = "onboarding-re-entry"
                subSection1 = "notification"
                linkDetails = "profile|onboarding||onboarding-re-entry-continue|click"
                actionName = "continueClick"
            }
            LifecycleEvent.NotificationManuallyDismissed -> {
                pageName = "${analyticsInfoProvider.getIdentifier()}:onboarding-re-entry:notification"
                siteSection = "onboarding-re-entry"
                subSection0 = "onboarding-re-entry"
                subSection1 = "notification"
                linkDetails = "profile|onboarding||onboarding-re-entry-skip|click"
                actionName = "skipClick"
            }
            // This shares the "skipClick" action with the manual dismissal. Only the link details
            // differ, ending in "no-action" instead of "click".
            LifecycleEvent.NotificationDismissed -> {
                pageName = "${analyticsInfoProvider.getIdentifier()}:onboarding-re-entry:notification"
                siteSection = "onboarding-re-entry"
                subSection0 = "onboarding-re-entry"
                subSection1 = "notification"
                linkDetails = "profile|onboarding||onboarding-re-entry-skip|no-action"
                actionName = "skipClick"
            }
        }
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, siteSection)
            put(AnalyticsField.SubSection0, subSection0)
            // SubSection1 is added only when it is non-null, so NotificationAppeared sends no
            // SubSection1 field.
            subSection1?.let { put(AnalyticsField.SubSection1, it) }
            put(AnalyticsField.PageType, "onboarding")
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        // The action name comes from the branch above. Both dismissal cases are sent under the
        // same name.
        applicationFrameworkTrackers.sendAction(actionName, contextData)
    }
}
