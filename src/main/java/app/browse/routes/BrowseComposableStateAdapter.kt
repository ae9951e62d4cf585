package app.browse.routes

import androidx.lifecycle.SavedStateHandle
import com.galratec.feature.browsecomposable.ui.LabelProvider
import u6.q2_2

class BrowseComposableStateAdapter(savedStateHandle: SavedStateHandle) : LabelProvider {

    /**
     * Read once at construction. Later changes to the saved state are not seen.
     */
    private val state: BrowseComposableRoute = q2_2.a(
        savedStateHandle,
        BrowseComposableRoute::class,
        emptyMap()
    )

    override fun getTitle() = state.getTitle()
}
