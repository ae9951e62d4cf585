package com.dortano.analytics.frameworks.application.trackers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField.CoppaFlag
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.OptDmp
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.PersonaId
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import app.analytics.event.ProfileEvent
import frameworks.ApplicationFrameworkTrackers

@Instrumented
internal class ApplicationAnalyticsProfilesTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ApplicationFrameworkTrackers,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ProfileEvent> {

    /**
     * Joins with "|" and then lowercases the whole string, so listOf("A", "B") becomes "a|b".
     */
    private fun List<String>.joinLowercase(): String {
        return joinToString("|").lowercase()
    }

    private suspend fun handleAvatarSelected() {
        applicationFrameworkTrackers.sendEvent(
            "buttonClick",
            buildContextData {
                // Global values go in first so that the screen-specific entries that follow can
                // overwrite any shared keys they also carry, because later puts replace earlier
                // ones.
                addValues(applicationAnalyticsGlobalValuesProvider.getContextValues())
                // Appends ":profile" to the current page name, so a page name of "home" is
                // reported as "home:profile".
                put(PageName, "${analyticsInfoProvider.getPageName()}:profile")
                // The link details are five pipe-separated fields with the third one empty; keep
                // the empty field so the remaining fields stay in position.
                put(LinkDetails, "profile|profile||profile-avatar|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(PageType, "profile")
            }
        )
    }

    private suspend fun handleBirthYearEntered() {
        applicationFrameworkTrackers.sendEvent(
            "buttonClick",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.getContextValues())
                put(PageName, "${analyticsInfoProvider.getPageName()}:profile")
                put(LinkDetails, "profile|profile||profile-birth-year-entered|click")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(PageType, "profile")
            }
        )
    }

    /**
     * Unlike the two button handlers, this one sends a "notification" event and also adds the
     * persona id from the event.
     */
    private suspend fun handleContentRestrictedToProfile(event: ProfileEvent.ContentRestrictedToProfile) {
        applicationFrameworkTrackers.sendEvent(
            "notification",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.getContextValues())
                put(PageName, "${analyticsInfoProvider.getPageName()}:profile")
                put(LinkDetails, "profile|profile||profile-restricted-error|error")
                put(SiteSection, "profile")
                put(SubSection0, "profile")
                put(PageType, "profile")
                put(PersonaId, event.obfuscatedPersonaId)
                // The COPPA flag is always true here, and OptDmp is always "N", whatever the
                // global values contained.
                put(CoppaFlag, true)
                put(OptDmp, "N")
            }
        )
    }
}
