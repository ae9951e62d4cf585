package app.search.actionsmenu

import com.dortano.feature.actionsmenu.TileActionsMenuFragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder

// Registers the tile actions menu screen as a destination of the graph.
fun NavGraphBuilder.addActionsMenuRoute() {
    // This binds TileActionsMenuRoute (the route the browse, collection and schedule navigators
    // open the menu with) to TileActionsMenuFragment.
    destination(DialogFragmentNavigatorDestinationBuilder(provider.getNavigator(DialogFragmentNavigator::class.java), TileActionsMenuRoute::class, emptyMap(), TileActionsMenuFragment::class))
}
