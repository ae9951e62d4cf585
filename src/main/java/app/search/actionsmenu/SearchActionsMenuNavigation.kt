package app.search.actionsmenu

import androidx.navigation.fragment.b_2
import androidx.navigation.fragment.c_2
import com.dortano.feature.search.ui.screens.actionsmenu.SearchTileActionsMenuFragment
import u6.o1_2

// Registers the search tile actions menu screen as a destination of the graph.
fun o1_2.searchActionsMenuDestinationRoute() {
    // This binds SearchTileActionsMenuRoute, with an empty type map, to
    // SearchTileActionsMenuFragment. The route class must match what SearchActionsMenuSavedState
    // decodes.
    j(c_2(k().d(b_2::class.java), SearchTileActionsMenuRoute::class, emptyMap(), SearchTileActionsMenuFragment::class))
}
