/*
 * Registers BrowseComposableRoute as a graph destination shown by the imported BrowseFragment.
 */
package app.browse.routes

import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.FragmentNavigator
import com.galratec.feature.browsecomposable.ui.BrowseFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addBrowseComposableRoute() {
    // The empty map means no custom NavType is supplied; both route fields are nullable strings.
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            BrowseComposableRoute::class,
            emptyMap(),
            BrowseFragment::class
        )
    )
}
