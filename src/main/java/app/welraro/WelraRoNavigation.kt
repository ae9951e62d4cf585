package app.welraro

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.dortano.feature.welraro.ui.screens.WelraRoFragment
import androidx.navigation.NavGraphBuilder

// Registers the fragment destination for WelraRoRoute
fun NavGraphBuilder.addWelraRoRoute() {
    // Binds WelraRoRoute to WelraRoFragment, with no custom argument
    // types, under the fragment navigator.
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            WelraRoRoute::class,
            emptyMap(),
            WelraRoFragment::class
        )
    )
}
