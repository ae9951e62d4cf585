/*
 * Adds MainFragment as a fragment destination identified by MainRoute; the route's three Boolean
 * properties become its arguments, with no custom type map.
 */
package app.navigation4

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addMainDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            MainRoute::class,
            mapOf(),
            MainFragment::class
        )
    )
}
