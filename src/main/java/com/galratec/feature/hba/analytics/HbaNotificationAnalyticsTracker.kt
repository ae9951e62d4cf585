/*
 * Turns notification analytics events into tracking actions: handle routes each event kind to a
 * private builder, which starts from the global context values of the ContextDataProvider, adds
 * page fields and sends the result through the ActionSender. Notification-shown events go out as
 * "notification" actions and clicks as "linkClick" actions. Each builder reads the identifier
 * again on every call and appends a page suffix to it to form the page name. No state is kept
 * between calls.
 */
package com.galratec.feature.hba.analytics

import analytics2.ActionSender
import com.galratec.feature.hba.analytics.HbaNotificationAnalyticsEvent.HbaSignInNotificationShown
import com.galratec.feature.hba.analytics.HbaNotificationAnalyticsEvent.HbaSignOutNotificationShown
import com.galratec.feature.hba.analytics.HbaNotificationAnalyticsEvent.HbaNotificationClickEvent.DismissClicked
import com.galratec.feature.hba.analytics.HbaNotificationAnalyticsEvent.HbaNotificationClickEvent.LearnMoreClicked
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

class HbaNotificationAnalyticsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<HbaNotificationAnalyticsEvent> {

    override suspend fun handle(event: HbaNotificationAnalyticsEvent) {
        when (event) {
            is HbaSignInNotificationShown -> handleSignInNotificationShown(event.title)
            // Only the sign-in event is matched by type and passes a field, its title; the other
            // three kinds are compared by equality.
            HbaSignOutNotificationShown -> handleSignOutNotificationShown()
            LearnMoreClicked -> handleSignInNotificationLearnMoreClick()
            DismissClicked -> handleSignInNotificationDismissClick()
        }
    }

    private suspend fun handleSignInNotificationDismissClick() {
        val dismissClickedContextData =
            buildContextData {
                // The global values go in first, and the page-specific fields below are added on
                // top of them.
                addValues(
                    applicationAnalyticsGlobalValuesProvider.collectContextValues()
                )
                // With an identifier of "abc", the page name becomes "abc:profile".
                put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":profile")
                put(AnalyticsField.SiteSection, "profile")
                put(AnalyticsField.SubSection0, "profile")
                put(AnalyticsField.PageType, "profile")

                // Pipe-separated link detail; the learn-more handler builds the same data and
                // differs only in this action segment.
                put(AnalyticsField.LinkDetails, "hba|profile||dismiss|click")
            }

        applicationFrameworkTrackers.sendAction(
            action = "linkClick",
            data = dismissClickedContextData
        )
    }

    private suspend fun handleSignInNotificationLearnMoreClick() {
        val learnMoreClickedContextData =
            buildContextData {
                addValues(
                    applicationAnalyticsGlobalValuesProvider.collectContextValues()
                )

                put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":profile")
                put(AnalyticsField.SiteSection, "profile")
                put(AnalyticsField.SubSection0, "profile")
                put(AnalyticsField.PageType, "profile")
                put(AnalyticsField.LinkDetails, "hba|profile||learn-more|click")
            }

        applicationFrameworkTrackers.sendAction(
            action = "linkClick",
            data = learnMoreClickedContextData
        )
    }

    private suspend fun handleSignInNotificationShown(title: String) {
        val signInNotificationShownContextData =
            buildContextData {
                addValues(
                    applicationAnalyticsGlobalValuesProvider.collectContextValues()
                )

                put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":profile")
                put(AnalyticsField.SiteSection, "profile")
                put(AnalyticsField.SubSection0, "profile")
                put(AnalyticsField.PageType, "profile")
                put(AnalyticsField.LinkDetails, "hba|profile||hba-login-success|notification")
                // The event's title is recorded unchanged as the account update value.
                put(AnalyticsField.AccountUpdate, title)
                // The account status is a fixed string, whatever the event carries.
                put(AnalyticsField.AccountStatus, "linked|xfinity||||")
            }

        applicationFrameworkTrackers.sendAction(
            action = "notification",
            data = signInNotificationShownContextData
        )
    }

    private suspend fun handleSignOutNotificationShown() {
        val signOutNotificationDisplayedContextData =
            buildContextData {
                addValues(
                    applicationAnalyticsGlobalValuesProvider.collectContextValues()
                )
                // Sign-out reports the "immersive" section in every section field and in the
                // page-name suffix, where the other handlers use "profile".
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.PageType, "immersive")

                put(AnalyticsField.PageName, analyticsInfoProvider.getIdentifier() + ":immersive")
                put(AnalyticsField.LinkDetails, "hba|immersive||hba-sign-out|notification")
            }
        // Sent as a "notification" action, like the sign-in shown event, and not as a link click.
        applicationFrameworkTrackers.sendAction(
            action = "notification",
            data = signOutNotificationDisplayedContextData
        )
    }
}
