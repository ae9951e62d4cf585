/*
 * Registers KidsMainFragment as a fragment destination keyed by the KidsMainRoute type, with no
 * custom argument types, so navigating to that route shows the fragment.
 */
package app.navigation4

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addKidsMainDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            KidsMainRoute::class,
            mapOf(),
            KidsMainFragment::class
        )
    )
}
