/*
 * Hosts the data settings Compose screen in a Hilt fragment. Render gets the
 * DataSettingsViewModel, binds it to the injected navigator, and passes the resulting state and
 * the view model's emitEvent callback to DataSettingsScreen.
 */
package com.dortano.feature.settings.ui.datasettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DataSettingsFragment : HiltDataSettingsFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<DataSettingsEvent>

    @Composable
    override fun Render() {
        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so
        // recomposition reuses it.
        val viewModel: DataSettingsViewModel = viewModel()
        val uiState by viewModel.subscribeNavigation(navigator)
        DataSettingsScreen(uiState, viewModel::emitEvent)
    }
}
