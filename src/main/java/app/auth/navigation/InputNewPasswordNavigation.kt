/*
 * Adds the new-password screen to a navigation graph as a fragment destination keyed by the
 * InputNewPasswordRoute class.
 */
package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.auth.ui.inputnewpassword.InputNewPasswordFragment

/**
 * An empty type map is passed, so the route's properties get no custom NavType.
 */
internal fun NavGraphBuilder.registerInputNewPasswordRoute() = destination(
    FragmentNavigatorDestinationBuilder(
        provider.getNavigator(FragmentNavigator::class.java),
        InputNewPasswordRoute::class,
        emptyMap(),
        InputNewPasswordFragment::class
    )
)
