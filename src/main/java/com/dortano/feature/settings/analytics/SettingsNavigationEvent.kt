package com.dortano.feature.settings.analytics

import com.selnelix.domain.analytics.entity.PageType
import com.dortano.analytics.api.AnalyticsEvent

/**
 * Every settings navigation analytics event is a subtype here, so a `when` over it must cover each
 * case.
 */
sealed class SettingsNavigationEvent : AnalyticsEvent {
    /**
     * Sign out carries no data, so one shared instance is used.
     */
    data object SignOut : SettingsNavigationEvent()
    data class HelpPageLoad(val alias: String) : SettingsNavigationEvent()

    /**
     * Wifi settings event
     *
     * @param isSelected wifi selection state
     */
    data class Wifi(val isSelected: Boolean) : SettingsNavigationEvent()

    /**
     * The privacy page load records both the alias and the page it was opened from.
     */
    data class PrivacyWebPageLoad(val alias: String, val pageTypeFrom: PageType) : SettingsNavigationEvent()

    /**
     * Generic link click event
     *
     * @param alias page alias
     */
    data class GenericLinkClicked(val alias: String) : SettingsNavigationEvent()

    /**
     * Settings page load event
     *
     * @param pageTypeFrom page type from
     */
    data class SettingsPageLoad(val pageTypeFrom: PageType) : SettingsNavigationEvent()

    /**
     * Privacy link click event
     *
     * @param alias page alias
     * @param pageTypeFrom page type from
     */
    data class PrivacyLinkClicked(val alias: String, val pageTypeFrom: PageType) : SettingsNavigationEvent()
}
