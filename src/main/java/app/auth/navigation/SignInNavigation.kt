/*
 * Adds the sign-in screen as a fragment destination keyed by the SignInRoute class, so navigating
 * with a SignInRoute instance shows SignInFragment.
 */
package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.auth.ui.signin.SignInFragment

internal fun NavGraphBuilder.addSignInDestination() = destination(
    FragmentNavigatorDestinationBuilder(
        provider.getNavigator(FragmentNavigator::class.java),
        SignInRoute::class,
        emptyMap(),
        SignInFragment::class
    )
)
