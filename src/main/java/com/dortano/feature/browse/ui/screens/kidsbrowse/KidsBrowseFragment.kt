/*
 * Hosts the kids browse screen in a fragment. Render gets the view model's state through the
 * injected navigator and sends screen events back to the view model. Results from the actions menu
 * become OpenTile navigation through that same navigator.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.actionsmenu.ActionsMenuNavigation
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState

import javax.inject.Inject

import actionsmenu.asBrowseRoute

@Instrumented
public class KidsBrowseFragment : BaseKidsBrowseFragment() {

    @Inject
    public lateinit var navigator: NavigationHandler<KidsBrowseAction>

    @Inject
    public lateinit var actionsMenuFragmentNavigation: ActionsMenuNavigation

    @Composable
    override fun Render() {
        val viewModel: KidsBrowseViewModel = viewModel()
        // The navigator and the RESUMED lifecycle state are both passed in when subscribing to
        // navigation state.
        val state = viewModel.subscribeNavigationState(navigator, Lifecycle.State.RESUMED)

        // Because the key is Unit, the result observer is registered once when this effect enters
        // composition, and onDispose does nothing.
        DisposableEffect(key1 = Unit) {
            actionsMenuFragmentNavigation.observeFragmentResult {
                navigator.handleNavigation(KidsBrowseAction.OpenTile(it.asBrowseRoute()))
            }

            onDispose { }
        }

        KidsBrowseScreen(
            state.value,
            viewModel::emitEvent,
        )
    }
}
