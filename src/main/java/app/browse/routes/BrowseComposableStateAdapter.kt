/*
 * Rebuilds BrowseComposableRoute from saved navigation arguments and exposes its title through
 * LabelProvider.
 */
package app.browse.routes

import androidx.lifecycle.SavedStateHandle
import com.galratec.feature.browsecomposable.ui.LabelProvider
import androidx.navigation.toRoute

class BrowseComposableStateAdapter(savedStateHandle: SavedStateHandle) : LabelProvider {

    /**
     * Decoded once at construction, so later changes to the handle are not seen.
     */
    private val state: BrowseComposableRoute = savedStateHandle.toRoute(
        BrowseComposableRoute::class,
        emptyMap()
    )

    override fun getTitle() = state.getTitle()
}
