package app.zentabex.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.galratec.feature.zentabex.ui.ZentaBexFragment

/**
 * Binds ZentaBexRoute to ZentaBexFragment through the fragment navigator; the route
 * carries no arguments, so no custom NavTypes.
 */
fun NavGraphBuilder.addZentaBexDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            ZentaBexRoute::class,
            emptyMap(),
            ZentaBexFragment::class,
        ),
    )
}
