/*
 * Adds a fragment destination for InfoWebPageRoute to the navigation graph. No custom NavTypes are
 * passed, so the route's fields depend only on the navigation library's default argument types.
 */
package app.webpage2

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.webpage.ui.InfoWebPageFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addInfoWebPageRoute() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            InfoWebPageRoute::class,
            emptyMap(),
            InfoWebPageFragment::class,
        )
    )
}
