/*
 * Registers MyAccountFragment as a fragment destination in a navigation graph, keyed by the
 * serializable MyAccountRoute type so that its tab options are passed as type-safe arguments.
 */
package navigation.routes

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.get
import com.dortano.feature.myaccount.ui.MyAccountFragment

fun NavGraphBuilder.addMyAccountDestination() = destination(
    FragmentNavigatorDestinationBuilder(
        provider[FragmentNavigator::class],
        MyAccountRoute::class,
        typeMap = emptyMap(),
        MyAccountFragment::class
    )
)
