/*
 * Registers the settings list widget as a fragment destination reached through
 * SettingsListWidgetRoute.
 */
package navigation.routes

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.settings.ui.listwidget.SettingsListWidgetFragment

fun NavGraphBuilder.addSettingsListWidgetRoute() {
    fragment<SettingsListWidgetFragment, SettingsListWidgetRoute>()
}
