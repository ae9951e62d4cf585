/*
 * Registers CollectionDetailFragment in a navigation graph as the destination for the type-safe
 * CollectionDetailRoute.
 */
package collectiondetail

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.browse.ui.screens.collection.CollectionDetailFragment

fun NavGraphBuilder.addCollectionsRoute() {
    fragment<CollectionDetailFragment, CollectionDetailRoute>()
}
