package app.search.actionsmenu

import com.dortano.feature.actionsmenu.TileActionsMenuFragment
import u6.o1_2
import x6.b_2
import x6.c_2

// Registers the tile actions menu screen as a destination of the graph.
fun o1_2.addActionsMenuRoute() {
    // This binds SearchActionsMenuArgs to TileActionsMenuFragment, matching the args type the view
    // model decodes.
    destination(c_2(provider.getNavigator(b_2::class.java), SearchActionsMenuArgs::class, emptyMap(), TileActionsMenuFragment::class))
}
