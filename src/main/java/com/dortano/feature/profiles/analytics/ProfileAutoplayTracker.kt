/*
 * Converts profile autoplay events into analytics actions. handle routes each of three event kinds
 * to its own private builder. Each builder collects the global context values, adds a page name
 * prefixed with the provider's identifier plus fixed profile/edit section fields, and sends one
 * action. The builders differ in action name and link-detail suffix, and only the previews setting
 * adds a combined profile-setting string.
 */
package com.dortano.feature.profiles.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PageName
import com.dortano.analytics.api.AnalyticsField.PageType
import com.dortano.analytics.api.AnalyticsField.ProfileSetting
import com.dortano.analytics.api.AnalyticsField.SiteSection
import com.dortano.analytics.api.AnalyticsField.SubSection0
import com.dortano.analytics.api.AnalyticsField.SubSection1
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.ProfileEditAutoplay.ProfileEditAutoplayOn
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.profiles.analytics.ProfileAutoplayEvent.ProfileAutoplayNextVideoNotification as ProfileAutoplayNextVideoNotificationEvent
import com.dortano.feature.profiles.analytics.ProfileAutoplayEvent.ProfileAutoplayNextVideoSetting as ProfileAutoplayNextVideoSettingEvent
import com.dortano.feature.profiles.analytics.ProfileAutoplayEvent.ProfileAutoplayPreviewsSetting as ProfileAutoplayPreviewsSettingEvent
import analytics2.ActionSender

@Instrumented
class ProfileAutoplayTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ProfileAutoplayEvent> {

    // Reports "false" when subtitles are switched off or not set.
    private fun ProfileAutoplayPreviewsSettingEvent.formatAutoplaySetting(): String =
        if (subtitleLanguage == "off" || subtitleLanguage == null) {
            "false"
        } else {
            // Any other language value passes through unchanged, so "en" becomes "subtitle:en" in
            // the profile setting.
            subtitleLanguage
        }

    override suspend fun handle(event: ProfileAutoplayEvent) {
        // Because the when is used as the returned expression, it must cover every subtype, so
        // adding a new event type forces a new branch here.
        return when (event) {
            is ProfileAutoplayPreviewsSettingEvent -> handleAutoplayPreviewsEvent(event)
            is ProfileAutoplayNextVideoSettingEvent -> handleAutoplayNextVideoSetting(event)
            is ProfileAutoplayNextVideoNotificationEvent -> handleAutoplayNextVideoSuccessNotification(event)
        }
    }

    /**
     * Next-video setting changes are reported as a "toggle" action with a "click" link-detail
     * suffix.
     */
    private suspend fun handleAutoplayNextVideoSetting(event: ProfileAutoplayNextVideoSettingEvent) {
        val data = buildContextData {
            // Global values are collected fresh on every event before the page-specific fields are
            // added.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
            // The fourth pipe-separated field is left empty and the action's value goes in the
            // fifth. For example, a value "x" gives "profile|profile||x|click".
            put(LinkDetails, "profile|profile||${event.action.value}|click")
            put(SiteSection, "profile")
            put(SubSection0, "profile")
            put(SubSection1, "edit")
            put(PageType, "profile")
        }
        applicationFrameworkTrackers.sendAction(
            action = "toggle",
            data = data,
        )
    }

    /**
     * Uses the same page fields as the setting handler but sends "notification" both as the action
     * name and as the link-detail suffix.
     */
    private suspend fun handleAutoplayNextVideoSuccessNotification(event: ProfileAutoplayNextVideoNotificationEvent) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
            put(LinkDetails, "profile|profile||${event.action.value}|notification")
            put(SiteSection, "profile")
            put(SubSection0, "profile")
            put(SubSection1, "edit")
            put(PageType, "profile")
        }
        applicationFrameworkTrackers.sendAction(
            action = "notification",
            data = data,
        )
    }

    private suspend fun handleAutoplayPreviewsEvent(event: ProfileAutoplayPreviewsSettingEvent) {
        // Only ProfileEditAutoplayOn counts as on, and every other action reports false.
        val isAutoplayPreviewsOn = event.action == ProfileEditAutoplayOn
        val subtitle = event.formatAutoplaySetting()
        // The value is fixed, so the setting always reports linked:false.
        val isLinkedAccount = false

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(PageName, "${analyticsInfoProvider.getIdentifier()}:profile:edit")
            put(SiteSection, "profile")
            put(SubSection0, "profile")
            put(SubSection1, "edit")
            put(PageType, "profile")
            put(LinkDetails, "profile|profile||${event.action.value}|click")
            // For example, the on action with subtitle "en" gives
            // "autoplay:true|subtitle:en|linked:false".
            put(ProfileSetting, "autoplay:$isAutoplayPreviewsOn|subtitle:$subtitle|linked:$isLinkedAccount")
        }
        // The previews setting sends "buttonClick", where the next-video setting sends "toggle".
        applicationFrameworkTrackers.sendAction(
            action = "buttonClick",
            data = data,
        )
    }
}
