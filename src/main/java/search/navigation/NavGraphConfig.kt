/*
 * Adds the search screen to a navigation graph as a fragment destination keyed by the SearchRoute
 * type.
 */
package search.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.search.ui.screens.search.SearchFragment

fun NavGraphBuilder.addSearchRoute() {
    val fragmentNavigator = provider.getNavigator(FragmentNavigator::class.java)
    // SearchRoute carries no arguments, so the destination is given an empty map of custom
    // argument types.
    destination(FragmentNavigatorDestinationBuilder(fragmentNavigator, SearchRoute::class, emptyMap(), SearchFragment::class))
}
