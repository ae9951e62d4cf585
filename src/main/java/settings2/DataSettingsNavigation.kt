/*
 * Adds the data settings screen to a navigation graph, with DataSettingsFragment as the
 * destination for DataSettingsRoute.
 */
package settings2

import androidx.navigation.fragment.fragment
import com.dortano.feature.settings.ui.datasettings.DataSettingsFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.registerDataSettingsRoute() {
    fragment<DataSettingsFragment, DataSettingsRoute>()
}
