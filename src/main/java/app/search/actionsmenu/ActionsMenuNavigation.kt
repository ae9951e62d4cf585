package app.search.actionsmenu

import com.dortano.feature.actionsmenu.TileActionsMenuFragment
import u6.o1_2
import x6.b_2
import x6.c_2

// Registers the tile actions menu screen as a destination of the graph.
fun o1_2.addActionsMenuRoute() {
    // This binds TileActionsMenuRoute (the route the browse, collection and schedule navigators
    // open the menu with) to TileActionsMenuFragment.
    destination(c_2(provider.getNavigator(b_2::class.java), TileActionsMenuRoute::class, emptyMap(), TileActionsMenuFragment::class))
}
