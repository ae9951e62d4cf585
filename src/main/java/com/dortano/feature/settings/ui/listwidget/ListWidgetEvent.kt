/*
 * Defines the closed set of navigation intents the list widget can emit: going back, or opening
 * details with given arguments.
 */
package com.dortano.feature.settings.ui.listwidget

import com.dortano.feature.settings.ui.details.SettingsDetailsArgs
import com.dortano.ui.arch.NavigationIntent

sealed class ListWidgetEvent : NavigationIntent {

    data object NavigateBack : ListWidgetEvent()

    data class NavigateToDetails(
        val data: SettingsDetailsArgs,
    ) : ListWidgetEvent()
}
