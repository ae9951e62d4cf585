/*
 * Hosts the search screen's composable: it gets the SearchViewModel, subscribes to its navigation
 * state through the injected navigator, limited to the RESUMED lifecycle state, and records a
 * search-viewed event on every resume. It then passes the current state, the query input and the
 * view model's event emitter to SearchScreen.
 */
package com.dortano.feature.search.ui.screens.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigationState
import com.dortano.ui.lifecycle.LifecycleEffect
import javax.inject.Inject

@Instrumented
class SearchFragment : SearchFragmentBase() {

    /**
     * Must be injected before Render runs, because reading an unassigned lateinit property throws.
     */
    @Inject
    lateinit var navigator: NavigationHandler<SearchScreenAction>

    @Composable
    override fun Render() {
        val viewModel = viewModel<SearchViewModel>()
        val stateState = viewModel.subscribeNavigationState(navigator, Lifecycle.State.RESUMED)
        LifecycleEffect {
            setOnResume {
                viewModel.trackSearchViewed()
            }
        }

        val state by stateState

        SearchScreen(
            state = state,
            queryState = viewModel.searchInput,
            onEvent = viewModel::emitEvent,
        )
    }

}
