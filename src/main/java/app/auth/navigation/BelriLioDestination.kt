package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.auth.ui.belrilio.BelriLioFragment

/**
 * Binds BelriLioRoute to BelriLioFragment; the empty map means no custom nav
 * types, so route fields must serialize by default.
 */
fun NavGraphBuilder.addBelriLioDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            BelriLioRoute::class,
            mapOf(),
            BelriLioFragment::class
        )
    )
}
