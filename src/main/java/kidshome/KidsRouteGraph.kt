package kidshome

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.browse.ui.screens.collection.CollectionDetailFragment
import com.dortano.feature.browse.ui.screens.kidsbrowse.KidsBrowseFragment
import kidscollection.KidsCollectionRoute

/**
 * The kids browse container's main screens: the kids home (the kids browse screen) and the
 * collections it opens.
 */
fun NavGraphBuilder.kidsRouteGraph() {
    fragment<KidsBrowseFragment, KidsHomeRoute>()
    fragment<CollectionDetailFragment, KidsCollectionRoute>()
}
