/*
 * Carries the title and endpoint that NavigateToListPage sends to a list page.
 */
package com.dortano.feature.settings.ui

data class SettingsListWidgetArgs(
    val title: String,
    val endpoint: String,
)
