/*
 * Registers the legacy startup screen in a navigation graph as a fragment destination keyed by
 * LegacyStartupRoute, with its arguments mapped through routeTypeMap(), and attaches one deep link
 * before adding it.
 */
package navigation.startup

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.legacy.monolith.startup.LegacyStartupFragment
import androidx.navigation.NavGraphBuilder
import navigation3.NoOpDeepLinkConfigA

// Adds the legacy startup fragment with a deep link built from the route's simple name.
internal fun NavGraphBuilder.registerStartupRoute() {
    val builder = FragmentNavigatorDestinationBuilder(
        provider.getNavigator(FragmentNavigator::class.java),
        LegacyStartupRoute::class,
        routeTypeMap(),
        LegacyStartupFragment::class,
    )
    // The path segment comes from simpleName, so renaming the class changes this deep link even
    // though the route's serial name stays fixed.
    builder.deepLink(
        LegacyStartupRoute::class,
        "http://www.gst.navigation/${LegacyStartupRoute::class.simpleName}",
        NoOpDeepLinkConfigA,
    )
    // Adding the destination comes last, so the deep link set above is already on the builder when
    // the graph takes it.
    destination(builder)
}
