package app.search.actionsmenu

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.search.ui.screens.actionsmenu.SearchTileActionsMenuFragment

// Registers the search tile actions menu screen as a destination of the graph.
fun NavGraphBuilder.searchActionsMenuDestinationRoute() {
    // This binds SearchTileActionsMenuRoute, with an empty type map, to
    // SearchTileActionsMenuFragment. The route class must match what SearchActionsMenuSavedState
    // decodes.
    destination(FragmentNavigatorDestinationBuilder(provider.getNavigator(FragmentNavigator::class.java), SearchTileActionsMenuRoute::class, emptyMap(), SearchTileActionsMenuFragment::class))
}
