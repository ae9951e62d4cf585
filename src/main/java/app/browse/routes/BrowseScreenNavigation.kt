/*
 * Registers BrowseRoute as a fragment destination shown by the imported BrowseFragment, a
 * different class from the one the composable route uses.
 */
package app.browse.routes

import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.FragmentNavigator
import com.dortano.feature.browse.ui.screens.browse.BrowseFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addBrowseRoute() {
    // No custom NavType map is passed for BrowseRoute's arguments.
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            BrowseRoute::class,
            emptyMap(),
            BrowseFragment::class
        )
    )
}
