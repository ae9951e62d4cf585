/*
 * Reads the data settings route arguments from saved state and exposes its ambient colour through
 * the label provider interface.
 */
package settings2

import androidx.lifecycle.SavedStateHandle
import com.dortano.feature.settings.ui.datasettings.DataSettingsLabelProvider
import androidx.navigation.toRoute

class DataSettingsViewModel(savedStateHandle: SavedStateHandle) :
    DataSettingsLabelProvider {

    /**
     * Decoded once, when the view model is built; the handle must hold DataSettingsRoute
     * arguments.
     */
    private val route = savedStateHandle.toRoute<DataSettingsRoute>()
    /**
     * Null when the route was created without an ambient colour.
     */
    override val ambientColor: String?
        get() = route.ambientColor
}
