/*
 * Decodes LiveImageDetailRoute from saved state and serves its normalized tile id as the screen
 * title.
 */
package app.browse.routes

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.catalog.model.Content
import com.dortano.feature.browse.ui.screens.liveimagedetail.ScreenTitleProvider

class LiveImageDetailState(savedStateHandle: SavedStateHandle) : ScreenTitleProvider {

    private val route = savedStateHandle.toRoute<LiveImageDetailRoute>()

    /**
     * Normalized once at construction, so every title read returns the same string.
     */
    private val tileId = Content.Id.normalize(route.tileId)

    override val title: String get() = tileId
}
