/*
 * Bundles thirteen route registrations into one NavGraphBuilder extension, installExtras. The main
 * installer calls it, so this whole set of destinations is added to the same graph in a single
 * step.
 */
package app.bootstrap

import androidx.navigation.NavGraphBuilder
import app.browse.routes.addBrowseRoute
import app.browse.routes.registerGamesRoute
import app.browse.routes.registerLiveImageDetailRoute
import app.categories.addCategoriesRoute
import collectiondetail.addCollectionsRoute
import downloads.navigation.addDownloadSeriesRoute
import downloads.navigation.addDownloadsActionsMenuRoute
import downloads.navigation.addDownloadsRoute
import downloads.navigation.addQualityPickerRoute
import app.pdp.addPdpRoute
import search.navigation.addSearchRoute
import app.upsell.addUpsellPaywallRoute
import app.upsell.addUpsellRoute

/**
 * Each helper adds its destination to the receiver graph, and the helpers run in the order
 * written.
 */
fun NavGraphBuilder.installExtras() {
    addSearchRoute()
    addDownloadsRoute()
    addDownloadSeriesRoute()
    addDownloadsActionsMenuRoute()
    addQualityPickerRoute()
    addCategoriesRoute()
    addCollectionsRoute()
    addPdpRoute()
    addBrowseRoute()
    registerGamesRoute()
    registerLiveImageDetailRoute()
    addUpsellRoute()
    addUpsellPaywallRoute()
}
