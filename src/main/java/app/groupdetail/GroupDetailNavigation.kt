/*
 * Registers GroupDetailFragment as a fragment destination keyed by GroupDetailRoute. The empty
 * type map means every route field must be a type navigation handles by default, such as String,
 * String? or Boolean.
 */
package app.groupdetail

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.browse.ui.screens.group.GroupDetailFragment
import androidx.navigation.NavGraphBuilder

internal fun NavGraphBuilder.registerGroupDetailRoute() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            GroupDetailRoute::class,
            emptyMap(),
            GroupDetailFragment::class,
        ),
    )
}
