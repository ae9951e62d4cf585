/*
 * Turns data-settings screen events into analytics calls. handle sends each event kind to one
 * private method, which builds a context-data map from the global context values plus a fixed page
 * name and section fields, then passes it to the ActionSender. Opening the page goes out through
 * sendEvent under the page name; selections go out as "buttonClick" actions and the two reset
 * events as "notification" actions, each with a LinkDetails string. The class keeps no state
 * beyond its three injected providers, and it fetches the identifier and global values again on
 * every event.
 */
package com.dortano.feature.settings.analytics

import analytics2.ActionSender
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.settings.analytics.DownloadAndStreamSettingsEvent.DownloadQualityPageLoad
import com.dortano.feature.settings.analytics.DownloadAndStreamSettingsEvent.DownloadQualitySelected
import com.dortano.feature.settings.analytics.DownloadAndStreamSettingsEvent.DownloadSettingsReset
import com.dortano.feature.settings.analytics.DownloadAndStreamSettingsEvent.DownloadWifiOnlySelected
import com.dortano.feature.settings.analytics.DownloadAndStreamSettingsEvent.StreamQualitySelected
import com.dortano.feature.settings.analytics.DownloadAndStreamSettingsEvent.StreamSettingsReset
import com.dortano.feature.settings.analytics.DownloadAndStreamSettingsEvent.StreamingWifiOnlySelected

/**
 * Only the first segment of the page name varies between calls, taken from analyticsInfoProvider;
 * every other part of the page and section fields comes from the companion constants, so all seven
 * handlers report the same page.
 */
@Instrumented
internal class DataSettingsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<DownloadAndStreamSettingsEvent> {

    override suspend fun handle(event: DownloadAndStreamSettingsEvent) {
        // The two reset cases are matched by equality with the subject rather than by an is-check,
        // so they carry no payload and their handlers take no argument.
        when (event) {
            is DownloadQualityPageLoad -> handleDataSettingsScreenOpen()
            is DownloadQualitySelected -> handleDownloadQualitySelected(event)
            DownloadSettingsReset -> handleDownloadSettingsNotification()
            is DownloadWifiOnlySelected -> handleDownloadWifiOnlySelected(event)
            is StreamQualitySelected -> handleStreamQualitySelected(event)
            StreamSettingsReset -> handleStreamSettingsNotification()
            is StreamingWifiOnlySelected -> handleStreamingWifiOnlySelected(event)
        }
    }

    private suspend fun handleDataSettingsScreenOpen() {
        // With an identifier of "app" this gives "app:profile:edit:data-settings"; the same string
        // serves as the event name and as the PageName field.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$EDIT:$DATA_SETTINGS_KEYWORD"
        val contextData = buildContextData {
            // Global values are added before the page-specific fields, so the fixed fields follow
            // them in the builder.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, PROFILE)
            put(AnalyticsField.SubSection0, PROFILE)
            put(AnalyticsField.SubSection1, EDIT)
            put(AnalyticsField.SubSection2, DATA_SETTINGS_KEYWORD)
            put(AnalyticsField.PageType, PROFILE)
        }

        // Only the page open uses sendEvent, which is keyed by the page name; every other handler
        // uses sendAction with a fixed action string.
        applicationFrameworkTrackers.sendEvent(
            name = pageName,
            data = contextData,
        )
    }

    /**
     * LinkDetails has five pipe-separated parts with the third left empty; a typeChoice of "HIGH"
     * yields "profile|profile||HIGH|click".
     */
    private suspend fun handleDownloadQualitySelected(event: DownloadQualitySelected) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$EDIT:$DATA_SETTINGS_KEYWORD")
            put(AnalyticsField.SiteSection, PROFILE)
            put(AnalyticsField.SubSection0, PROFILE)
            put(AnalyticsField.SubSection1, EDIT)
            put(AnalyticsField.SubSection2, DATA_SETTINGS_KEYWORD)
            put(AnalyticsField.PageType, PROFILE)
            put(AnalyticsField.LinkDetails, "$PROFILE|$PROFILE||${event.typeChoice}|click")
        }

        applicationFrameworkTrackers.sendAction(
            action = "buttonClick",
            data = contextData,
        )
    }

    /**
     * Sent when download settings are reset; LinkDetails becomes
     * "profile|profile||download-setting-success|notification" and the action is "notification"
     * rather than "buttonClick".
     */
    private suspend fun handleDownloadSettingsNotification() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$EDIT:$DATA_SETTINGS_KEYWORD")
            put(AnalyticsField.SiteSection, PROFILE)
            put(AnalyticsField.SubSection0, PROFILE)
            put(AnalyticsField.SubSection1, EDIT)
            put(AnalyticsField.SubSection2, DATA_SETTINGS_KEYWORD)
            put(AnalyticsField.PageType, PROFILE)
            put(AnalyticsField.LinkDetails, "$PROFILE|$PROFILE||$DOWNLOAD_SETTING_SUCCESS|$NOTIFICATION")
        }

        applicationFrameworkTrackers.sendAction(
            action = "notification",
            data = contextData,
        )
    }

    /**
     * Apart from how the choice is read, this builds the same map as handleDownloadQualitySelected
     * and is also sent as a "buttonClick" action.
     */
    private suspend fun handleDownloadWifiOnlySelected(event: DownloadWifiOnlySelected) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$EDIT:$DATA_SETTINGS_KEYWORD")
            put(AnalyticsField.SiteSection, PROFILE)
            put(AnalyticsField.SubSection0, PROFILE)
            put(AnalyticsField.SubSection1, EDIT)
            put(AnalyticsField.SubSection2, DATA_SETTINGS_KEYWORD)
            put(AnalyticsField.PageType, PROFILE)
            // Wi-Fi-only events log choice.value, whereas the quality events log
            // typeChoice directly.
            put(AnalyticsField.LinkDetails, "$PROFILE|$PROFILE||${event.choice.value}|click")
        }

        applicationFrameworkTrackers.sendAction(
            action = "buttonClick",
            data = contextData,
        )
    }

    /**
     * Identical to handleDownloadQualitySelected except for the event type, so both quality
     * selections produce the same LinkDetails shape and cannot be told apart by that field alone.
     */
    private suspend fun handleStreamQualitySelected(event: StreamQualitySelected) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$EDIT:$DATA_SETTINGS_KEYWORD")
            put(AnalyticsField.SiteSection, PROFILE)
            put(AnalyticsField.SubSection0, PROFILE)
            put(AnalyticsField.SubSection1, EDIT)
            put(AnalyticsField.SubSection2, DATA_SETTINGS_KEYWORD)
            put(AnalyticsField.PageType, PROFILE)
            put(AnalyticsField.LinkDetails, "$PROFILE|$PROFILE||${event.typeChoice}|click")
        }

        applicationFrameworkTrackers.sendAction(
            action = "buttonClick",
            data = contextData,
        )
    }

    /**
     * The streaming counterpart of handleDownloadSettingsNotification; only the success keyword in
     * LinkDetails differs, giving "profile|profile||streaming-setting-success|notification".
     */
    private suspend fun handleStreamSettingsNotification() {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$EDIT:$DATA_SETTINGS_KEYWORD")
            put(AnalyticsField.SiteSection, PROFILE)
            put(AnalyticsField.SubSection0, PROFILE)
            put(AnalyticsField.SubSection1, EDIT)
            put(AnalyticsField.SubSection2, DATA_SETTINGS_KEYWORD)
            put(AnalyticsField.PageType, PROFILE)
            put(AnalyticsField.LinkDetails, "$PROFILE|$PROFILE||$STREAMING_SETTING_SUCCESS|$NOTIFICATION")
        }

        applicationFrameworkTrackers.sendAction(
            action = "notification",
            data = contextData,
        )
    }

    /**
     * Matches handleDownloadWifiOnlySelected field for field, reading event.choice.value into
     * LinkDetails before a "buttonClick" action.
     */
    private suspend fun handleStreamingWifiOnlySelected(event: StreamingWifiOnlySelected) {
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$PROFILE:$EDIT:$DATA_SETTINGS_KEYWORD")
            put(AnalyticsField.SiteSection, PROFILE)
            put(AnalyticsField.SubSection0, PROFILE)
            put(AnalyticsField.SubSection1, EDIT)
            put(AnalyticsField.SubSection2, DATA_SETTINGS_KEYWORD)
            put(AnalyticsField.PageType, PROFILE)
            put(AnalyticsField.LinkDetails, "$PROFILE|$PROFILE||${event.choice.value}|click")
        }

        applicationFrameworkTrackers.sendAction(
            action = "buttonClick",
            data = contextData,
        )
    }

    /**
     * These constants feed every page name, section field and LinkDetails string in the class;
     * changing PROFILE, for example, changes SiteSection, SubSection0, PageType and the first two
     * LinkDetails parts at once.
     */
    private companion object {
        const val DATA_SETTINGS_KEYWORD: String = "data-settings"

        /**
         * Appears only in the download reset notification's LinkDetails.
         */
        const val DOWNLOAD_SETTING_SUCCESS: String = "download-setting-success"

        const val EDIT: String = "edit"

        /**
         * Used as the last LinkDetails part of both reset notifications, matching the
         * "notification" action string those handlers send.
         */
        const val NOTIFICATION: String = "notification"

        const val PROFILE: String = "profile"

        /**
         * Appears only in the streaming reset notification's LinkDetails.
         */
        const val STREAMING_SETTING_SUCCESS: String = "streaming-setting-success"
    }
}
