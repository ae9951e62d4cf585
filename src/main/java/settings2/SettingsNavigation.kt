/*
 * Registers SettingsFragment as the destination for SettingsRoute when a navigation graph is
 * built.
 */
package settings2

import androidx.navigation.fragment.fragment
import com.dortano.feature.settings.ui.SettingsFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addSettingsRoute() {
    fragment<SettingsFragment, SettingsRoute>()
}
