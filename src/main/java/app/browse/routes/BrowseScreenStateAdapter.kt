package app.browse.routes

import androidx.lifecycle.SavedStateHandle
import com.dortano.feature.browse.ui.screens.browse.BrowseLabels
import u6.q2_2

class BrowseScreenStateAdapter(
    savedStateHandle: SavedStateHandle
) : BrowseLabels {

    /**
     * Read once at construction. The title and subtitle always come from this one BrowseRoute.
     */
    private val state: BrowseRoute = q2_2.a(
        savedStateHandle,
        BrowseRoute::class,
        emptyMap()
    )

    override val title get() = state.title

    override val subtitle get() = state.subtitle
}
