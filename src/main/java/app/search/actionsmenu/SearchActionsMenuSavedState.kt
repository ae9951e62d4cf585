/*
 * Presents the search tile actions menu arguments as an ActionsMenuItem. The route is decoded from
 * the SavedStateHandle once, when the object is built, and each property getter reads its field
 * from that stored route, so later changes to the handle are not seen.
 */
package app.search.actionsmenu

import androidx.lifecycle.SavedStateHandle
import com.dortano.feature.search.ui.screens.actionsmenu.ActionsMenuItem
import androidx.navigation.toRoute

class SearchActionsMenuSavedState(savedStateHandle: SavedStateHandle): ActionsMenuItem {

    // Restores the navigation route arguments from the saved state.
    private val route: SearchTileActionsMenuRoute = savedStateHandle.toRoute<SearchTileActionsMenuRoute>(emptyMap())

    override val serviceKey: String?
        get() = route.serviceKey

    override val collectionPosition: Int
        get() = route.collectionPosition

    override val contextMenuCtaSetKey: String?
        get() = route.contextMenuCtaSetKey

    override val tilePosition: Int
        get() = route.tilePosition

    override val id: String
        get() = route.id
}
