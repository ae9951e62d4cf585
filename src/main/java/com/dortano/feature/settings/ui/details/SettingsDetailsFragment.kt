/*
 * Hosts the details screen in a fragment. Injected args give the text to show, and the back button
 * sends NavigateBack through the injected navigation handler.
 */
package com.dortano.feature.settings.ui.details

import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.dortano.ui.arch.NavigationHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SettingsDetailsFragment : HiltDetailsFragment() {

    @Inject
    lateinit var args: SettingsDetailsArgs

    @Inject
    lateinit var navigator: NavigationHandler<SettingsDetailsAction>

    private fun navigateBack() {
        // The job is tied to the fragment's lifecycle and is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch {
            navigator.handleNavigation(SettingsDetailsAction.NavigateBack)
        }
    }

    @Composable
    override fun Render() {
        val title = args.title
        val description = args.description

        // The lambda runs navigateBack only when the back button is pressed, not while composing.
        DetailsScreen(title, description, { navigateBack() })
    }
}
