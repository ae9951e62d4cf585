/*
 * Sealed set of events the settings screen emits under the UiEvent contract, so a when over it can
 * cover every case without an else branch. Clicks on settings items carry the clicked SettingsItem
 * variant, and the endpoint, cookie management and page-load events also carry the PageType of the
 * page they came from. The remaining events are plain objects with no payload.
 */
package com.dortano.feature.settings.ui

import com.selnelix.domain.analytics.entity.PageType
import com.dortano.ui.arch.UiEvent
import app.settings3.SettingsItem

sealed interface SettingsScreenEvent : UiEvent {
    data object DataSettingsClick : SettingsScreenEvent
    data object BackClicked : SettingsScreenEvent
    data object SignOutClick : SettingsScreenEvent
    data class WidgetItemClick(val widgetItemData: SettingsItem.Widget) : SettingsScreenEvent
    data class LicensesClick(val licensesData: SettingsItem.Licenses) : SettingsScreenEvent
    data class EndpointItemClick(
        val endpointData: SettingsItem.Endpoint,
        val pageFrom: PageType,
    ) : SettingsScreenEvent

    data class ListPageClick(val listPageData: SettingsItem.List) : SettingsScreenEvent
    data class CookieManagementClick(
        val cookieManagement: SettingsItem.CookieManagement,
        val pageFrom: PageType
    ) : SettingsScreenEvent

    data class TextWithActionClick(val textWithAction: SettingsItem.TextWithAction) : SettingsScreenEvent
    data class TextWithDescriptionClick(private val textWithAction: SettingsItem.TextWithDescription) : SettingsScreenEvent
    data object PerformSignOut : SettingsScreenEvent
    data object HideSignOutDialog : SettingsScreenEvent
    data object DismissSignOutError : SettingsScreenEvent
    data object ConfirmAccountClosureDialog : SettingsScreenEvent
    data object DismissAccountClosureDialog : SettingsScreenEvent
    data class OnPageLoad(val pageFrom: PageType) : SettingsScreenEvent
    /**
     * Carries the new wifi-only playback value itself rather than asking for a toggle.
     */
    data class SetWifiOnlyPlayback(val isEnabled: Boolean) : SettingsScreenEvent
}
