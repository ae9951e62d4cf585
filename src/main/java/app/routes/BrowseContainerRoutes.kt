package app.routes

import androidx.navigation.NavGraphBuilder
import app.browse.routes.addBrowseMenuRoute
import app.bralafen.addBralaFenRoute
import app.search.actionsmenu.addActionsMenuRoute

/**
 * The browse container's own routes, beside the start section (BrowseRoute, which installExtras
 * registers): the browse menu that the browse screen's top bar opens, and the tile actions menu that
 * the browse and collection pages' navigators open (TileActionsMenuRoute), and the view-all picker that
 * the browse navigator opens (BralaFenRoute), as the kids tab's graph does.
 */
fun NavGraphBuilder.install() {
    addBrowseMenuRoute()
    addActionsMenuRoute()
    addBralaFenRoute()
}
