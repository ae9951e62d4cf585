/*
 * Exposes the title and subtitle of the BrowseRoute stored in saved navigation arguments.
 */
package app.browse.routes

import androidx.lifecycle.SavedStateHandle
import com.dortano.feature.browse.ui.screens.browse.BrowseLabels
import androidx.navigation.toRoute

class BrowseScreenStateAdapter(
    savedStateHandle: SavedStateHandle
) : BrowseLabels {

    /**
     * Decoded once at construction; both getters read this instance.
     */
    private val state: BrowseRoute = savedStateHandle.toRoute(
        BrowseRoute::class,
        emptyMap()
    )

    override val title get() = state.title

    override val subtitle get() = state.subtitle
}
