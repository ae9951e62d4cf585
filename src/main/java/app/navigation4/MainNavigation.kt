package app.navigation4

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.mainnavigation.ui.main.MainFragment
import u6.o1_2

/**
 * Registers MainFragment as a fragment destination keyed by the MainRoute type, with no custom
 * argument types.
 */
fun o1_2.addMainDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            MainRoute::class,
            mapOf(),
            MainFragment::class
        )
    )
}
