package app.routes

import androidx.navigation.NavGraphBuilder
import app.browse.routes.addBrowseMenuRoute

/**
 * The browse container's own routes, beside the start section (BrowseRoute, which installExtras
 * registers): the browse menu that the browse screen's top bar opens.
 */
fun NavGraphBuilder.install() {
    addBrowseMenuRoute()
}
