/*
 * Hosts the group detail screen in a fragment. It gets the view model, subscribes to its
 * navigation state through the injected navigator, and renders GroupDetailScreen with the current
 * UI state. Screen events go back to the view model. Results from the actions menu are turned into
 * OpenTile actions and sent to the same navigator.
 */
package com.dortano.feature.browse.ui.screens.group

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.actionsmenu.ActionsMenuNavigation
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState
import javax.inject.Inject
import actionsmenu.asBrowseRoute

@Instrumented
class GroupDetailFragment : BaseGroupFragment() {

    @Inject lateinit var navigator: NavigationHandler<GroupDetailAction>

    @Inject lateinit var actionsMenuFragmentNavigation: ActionsMenuNavigation

    @Composable
    override fun Render() {
        val viewModel = viewModel<GroupDetailViewModel>()

        // Lifecycle.State.RESUMED is passed as the lifecycle state for this subscription. The
        // returned State drives the screen below.
        val state = viewModel.subscribeNavigationState(navigator = navigator, Lifecycle.State.RESUMED)
        // The Unit key makes the effect run only when Render enters composition, not on every
        // recomposition.
        DisposableEffect(Unit) {
            observeActionsMenuIntents()
        }

        GroupDetailScreen(
            state = state.unwrapState(),
            onEvent = viewModel::emitEvent,
        )
    }

    /**
     * Each result from the actions menu is wrapped as OpenTile and sent through the same navigator
     * as the screen's own actions.
     */
    private fun observeActionsMenuIntents(): DisposableEffectResult {
        actionsMenuFragmentNavigation.observeFragmentResult { intent ->
            navigator.handleNavigation(GroupDetailAction.OpenTile(intent.asBrowseRoute()))
        }

        // Because this result's dispose does nothing, the observer is not removed when the effect
        // leaves composition.
        return NoOpDisposable()
    }

    /**
     * Effect result whose dispose does nothing.
     */
    class NoOpDisposable : DisposableEffectResult {
        override fun dispose() {
            // no-op
        }
    }

    /**
     * Reading value during composition makes Render recompose whenever the state changes.
     */
    private fun State<GroupDetailUiState>.unwrapState(): GroupDetailUiState = this.value
}
