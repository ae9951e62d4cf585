/*
 * Renders the kids search screen from a fragment: it gets KidsSearchViewModel, reads its state
 * through subscribeNavigationState with the injected navigator and RESUMED, and hands that state,
 * the query state and emitEvent to KidsSearchScreen.
 */
package com.dortano.feature.search.ui.screens.kidssearch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState
import com.dortano.ui.lifecycle.LifecycleEffect
import javax.inject.Inject

class KidsSearchFragment : KidsSearchFragmentBase() {

    @Inject
    lateinit var navigator: NavigationHandler<KidsSearchNavigationIntent>

    @Composable
    override fun Render() {
        val viewModel = viewModel<KidsSearchViewModel>()
        val state by viewModel.subscribeNavigationState(navigator, Lifecycle.State.RESUMED)

        LifecycleEffect {
            // This runs on every resume, not only the first, so coming back to the screen calls it
            // again.
            setOnResume {
                viewModel.onSearchQueryFocusOrTrack()
            }
        }

        KidsSearchScreen(
            state = state,
            queryState = viewModel.searchQueryState,
            onEvent = viewModel::emitEvent,
        )
    }
}
