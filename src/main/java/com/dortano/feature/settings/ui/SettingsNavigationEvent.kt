/*
 * Lists the navigation targets the settings screen can request as a sealed hierarchy, so a when
 * over them can be exhaustive. Targets without input are data objects, and the others are data
 * classes carrying list args, web page content, a licenses title or a URL. Each implements
 * NavigationIntent, imported here under the alias NavigationEvent.
 */
package com.dortano.feature.settings.ui

import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import com.dortano.ui.arch.NavigationIntent as NavigationEvent

sealed class SettingsNavigationEvent : NavigationEvent {
    data object BackClick : SettingsNavigationEvent()
    data object NavigateToCookieManagementSettings : SettingsNavigationEvent()
    data object NavigateToDataSettings : SettingsNavigationEvent()
    data class NavigateToListPage(val args: SettingsListWidgetArgs) :
        SettingsNavigationEvent()

    data class NavigateToWebPage(
        val type: InfoWebPageType,
        val title: String?,
        val content: String,
    ) : SettingsNavigationEvent()

    data class NavigateToLicenses(val title: String) : SettingsNavigationEvent()
    data object NavigateToSecretPage : SettingsNavigationEvent()
    data object NavigateToSignIn : SettingsNavigationEvent()
    data class OpenUrl(val url: String) : SettingsNavigationEvent()
    data object NavigateToTextWithDescription : SettingsNavigationEvent()
}
