package app.navigation4

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainFragment
import u6.o1_2

/**
 * Registers KidsMainFragment as a fragment destination whose route is the KidsMainRoute type, with
 * no custom argument types.
 */
fun o1_2.addKidsMainDestination() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            KidsMainRoute::class,
            mapOf(),
            KidsMainFragment::class
        )
    )
}
