/*
 * Adds the user-identifier screen to a navigation graph as a fragment destination keyed by the
 * InputUserIdentifierRoute class. Navigating with such a route opens InputUserIdentifierFragment.
 */
package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.auth.ui.inputuseridentifier.InputUserIdentifierFragment

/**
 * An empty type map supplies no custom NavType for the route's properties.
 */
internal fun NavGraphBuilder.registerInputUserIdentifierRoute() = destination(
    FragmentNavigatorDestinationBuilder(
        provider.getNavigator(FragmentNavigator::class.java),
        InputUserIdentifierRoute::class,
        emptyMap(),
        InputUserIdentifierFragment::class
    )
)
