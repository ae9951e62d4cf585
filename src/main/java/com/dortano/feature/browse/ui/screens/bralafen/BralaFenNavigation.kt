/*
 * Navigation intents for the BralaFen NavigationHandler: go back, or open a tile's BrowseRoute
 * with an optional selected item id.
 */
package com.dortano.feature.browse.ui.screens.bralafen

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.ui.arch.NavigationIntent

@Instrumented
sealed interface BralaFenNavigation : NavigationIntent {
    @Instrumented
    data object NavigateBack : BralaFenNavigation

    @Instrumented
    data class OpenTile(val destination: BrowseRoute, val selectedItemId: String?) : BralaFenNavigation
}
