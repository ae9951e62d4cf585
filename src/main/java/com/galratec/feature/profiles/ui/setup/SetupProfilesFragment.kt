/*
 * Hosts the profile setup screen: Render gets a Hilt-provided SetupProfilesViewModel, subscribes
 * it to the injected navigator, and hands the current UI state and the view model's emitEvent to
 * SetupProfilesScreen.
 */
package com.galratec.feature.profiles.ui.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

@Instrumented
public class SetupProfilesFragment : SetupFragmentBase() {

    /**
     * This is field-injected and lateinit, so it must be set before Render runs, or reading it
     * throws.
     */
    @Inject
    public lateinit var navigator: NavigationHandler<SetupProfilesAction>

    @Composable
    override fun Render() {
        val viewModel: SetupProfilesViewModel = hiltViewModel()
        val uiState = unwrapState(viewModel.subscribeNavigation(navigator))

        SetupProfilesScreen(uiState, viewModel::emitEvent)
    }

    /**
     * Because State.value is read during composition, Render recomposes whenever the view model
     * publishes a new state.
     */
    private fun unwrapState(state: State<SetupProfilesUiState>): SetupProfilesUiState = state.value
}
