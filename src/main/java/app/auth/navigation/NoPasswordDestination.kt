/*
 * Registers the no-password screen in a navigation graph as a fragment destination identified by
 * NoPasswordRoute.
 */
package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.auth.ui.nopassword.NoPasswordFragment

/**
 * The empty map supplies no custom nav types for the route's fields.
 */
fun NavGraphBuilder.addNoPasswordDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            NoPasswordRoute::class,
            mapOf(),
            NoPasswordFragment::class
        )
    )
}
